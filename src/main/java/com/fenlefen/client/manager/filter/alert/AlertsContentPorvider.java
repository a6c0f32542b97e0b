/*
 * Supplies a JFace tree with two levels: one group node per supported alert-system entity type,
 * each holding destination nodes for the alert systems under the default alert configuration. The
 * constructor builds the type-to-group map, loads the destinations into one array per type and
 * resolves the alert manager key. The tree callbacks then only read those arrays. add, delete and
 * refresh swap or patch one type's array so the viewer sees the change on its next query, and
 * delete also removes this page entity's notifications that point at the removed alert system.
 */
package com.fenlefen.client.manager.filter.alert;

import com.fenlefen.client.manager.wizard.FenlefenPage;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;
import com.fenlefen.es.EntityType;
import com.fenlefen.es.util.ShorthandKeyFinder;
import com.fenlefen.es.xes.PortableESPK;
import com.fenlefen.trace.Trace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class AlertsContentPorvider implements ITreeContentProvider
{

    private final FenlefenPage page;
    /**
     * Built once in the constructor and made unmodifiable. Its keys decide which types get an
     * array in initDestNodeGroups and which element types getParent can resolve.
     */
    private final Map<String, AlertGroupNode> esTypeToGroupNode;
    private final AlertGroupNode[] groupNodes;
    /**
     * add and delete replace a type's array with a new one rather than editing it; refresh changes
     * the node held inside it.
     */
    private final Map<String, AlertDestNode[]> destNodeGroups = new HashMap<>();
    /**
     * Holds ES_NULL_PK when the default alert configuration could not be read.
     */
    private final ESPK alertMgrPk;

    public ESPK getAlertsManagerPk()
    {
        return alertMgrPk;
    }

    private void initDestNodeGroups()
        throws EntityStoreException
    {
        // Seeding every supported type with an empty list makes types with no alert systems end up
        // with an empty array rather than no entry, which hasChildren relies on when it reads the
        // length.
        Map<String, List<AlertDestNode>> initLists = new HashMap<>();

        // Initialize lists of nodes for each type of AlertGroupNode.
        for (String eachSys : esTypeToGroupNode.<String>keySet())
        {
            initLists.put(eachSys, new ArrayList<AlertDestNode>());
        }

        ShorthandKeyFinder skf = new ShorthandKeyFinder(page.getManager().getEntityStore());
        List<Entity> dest = skf.getEntities("/[AlertManager]name=Default Alert Configuration/[AlertSystem]");
        for (Entity each : dest)
        {
            String typeName = each.getType().getName();
            // An alert system whose type is not in the group map is logged and skipped, so it
            // never appears in the tree.
            if (initLists.containsKey(typeName))
            {
                initLists.get(typeName).add(new AlertDestNode(typeName, each));
            }
            else
            {
                Trace.error("Alert type " + each.getType().getName() + " not supported.");
            }
        }

        // We clear the map values before we fill them.
        destNodeGroups.clear();

        // We convert the lists of AlertDestNode into arrays as expected by the content providers interface.
        for (Map.Entry<String, List<AlertDestNode>> each : initLists.entrySet())
        {
            // Types with no alert systems get a zero-length array.
            destNodeGroups.put(each.getKey(), each.getValue().<AlertDestNode>toArray(new AlertDestNode[0]));
        }
    }

    /**
     * Copies the type's array into a list, appends the new node and stores a fresh array, so three
     * email nodes become a four-element array. The returned node is the same instance that is
     * stored, so refresh's identity match finds it.
     */
    public AlertDestNode add(Entity alert)
    {
        String typeName = alert.getType().getName();
        AlertDestNode[] nodes = destNodeGroups.get(typeName);
        List<AlertDestNode> list = new ArrayList<AlertDestNode>(Arrays.asList(nodes));
        AlertDestNode result = new AlertDestNode(typeName, alert);
        list.add(result);
        destNodeGroups.put(typeName, list.<AlertDestNode>toArray(new AlertDestNode[0]));
        return result;
    }

    /**
     * List.remove drops the first element equal to the node. The new array for the type is
     * returned after any matching notifications are deleted.
     */
    public AlertDestNode[] delete(AlertTreeNode node)
        throws EntityStoreException
    {
        String typeName = node.getEsType();
        AlertDestNode[] nodes = destNodeGroups.get(typeName);
        List<AlertDestNode> list = new ArrayList<AlertDestNode>(Arrays.asList(nodes));
        list.remove(node);

        // Now check if there are some alert notifications that have to be deleted, i.e. are related to this alert system.
        if (null != node.getEntity() && null != node.getEntity().getPK() && null != page.getEntity() && null != page.getEntity().getPK())
        {
            // Runs only when both the alert system and the page's filter entity have keys;
            // otherwise only the tree node is dropped.
            Entity filter = page.getEntity();

            ShorthandKeyFinder skf = new ShorthandKeyFinder(page.getManager().getEntityStore());
            // Fetches the alert notifications stored under this filter entity.
            List<Entity> notifications = skf.getEntities(filter.getPK(), AlertNotificationsPanel.SHK_TYPE_ALERT_NOTIFICATION);
            for (Entity each : notifications)
            {
                PortableESPK ppk = (PortableESPK)each.getReferenceValue("alertSystem");
                // We need to get the ESPK by using the shorthand key because PortableESPK is the one used in alert notifications and not ESPK.
                ESPK alertSystemPk = skf.getEntity(ppk.toShorthandString()).getPK();
                // A notification that refers to a different alert system is left in place.
                if (node.getEntity().getPK().equals(alertSystemPk))
                {
                    // We only delete the notifications that refer to this alert system.
                    page.getManager().getEntityStore().deleteEntity(each.getPK());
                }
            }
        }

        // Stored only after the deletions, so an EntityStoreException raised while deleting leaves
        // the old array in place.
        destNodeGroups.put(typeName, list.<AlertDestNode>toArray(new AlertDestNode[0]));
        return destNodeGroups.get(typeName);
    }

    /**
     * Decide if the alert system is referenced from somewhere else.
     *
     * @param node the alert system node.
     * @return true if the alert system is referenced anywhere else.
     */
    public boolean isUsedFromElsewhere(AlertTreeNode node)
        throws EntityStoreException
    {
        boolean result;

        Entity filter = page.getEntity();
        EntityStore entityStore = page.getManager().getEntityStore();
        Entity alertSystem = node.getEntity();

        // Every entity holding a reference to the alert system is counted, not only notifications.
        Collection<ESPK> referringPks = entityStore.findReferringEntities(alertSystem.getPK());

        // No referrers means the alert system is unused.
        if (referringPks.isEmpty())
        {
            result = false;
        }
        else if (1 == referringPks.size())
        {
            // A single referrer counts as local only if its type is the notification type or a
            // subtype and its parent is this page's filter. That notification under the filter
            // being edited gives false; the same notification under another filter gives true.
            Entity referingEntity = entityStore.getEntity(referringPks.iterator().next());

            EntityType alertType = entityStore.getTypeForName(AlertNotificationsPanel.TYPE_ALERT_NOTIFICATION);
            boolean typeIsNotification = alertType.isAncestorOfType(referingEntity.getType());
            if (typeIsNotification && null != filter && null != filter.getPK() && filter.getPK().equals(referingEntity.getParentPK()))
            {
                // The only reference is a notification of this filter.
                result = false;
            }
            else
            {
                result = true;
            }
        }
        else
        {
            // Two or more referrers always give true, even if every one is a notification of this
            // filter.
            result = true;
        }
        return result;
    }

    /**
     * Matches by identity (==), so the node must be the very instance held in the array; if none
     * matches, nothing changes.
     */
    public void refresh(AlertTreeNode node, Entity entity)
    {
        String typeName = node.getEsType();
        AlertDestNode[] nodes = destNodeGroups.get(typeName);

        for (int i = 0; i < nodes.length; i++)
        {
            AlertDestNode each = nodes[i];
            if (node == each)
            {
                each.setEntity(entity);
                break;
            }
        }
    }

    /**
     * The group map must be built before initDestNodeGroups reads its keys. If loading fails, the
     * error is logged and destNodeGroups stays empty, so getChildren and getNodesForGroup return
     * null.
     */
    public AlertsContentPorvider(FenlefenPage page)
    {
        this.page = page;

        Map<String, AlertGroupNode> init = new HashMap<>();
        init.put("SyslogAlertSystem", new AlertGroupNode("SyslogAlertSystem", page.getString("MENU_ALERT_SYSLOG_REMOTE_ALERT")));
        init.put("LocalSyslogAlertSystem", new AlertGroupNode("LocalSyslogAlertSystem", page.getString("MENU_ALERT_SYSLOG_LOCAL_ALERT")));
        init.put("SnmpAlertSystem", new AlertGroupNode("SnmpAlertSystem", page.getString("MENU_ALERT_SNMP_ALERT")));
        init.put("OpsecAlertSystem", new AlertGroupNode("OpsecAlertSystem", page.getString("MENU_ALERT_OPSEC_ALERT")));
        init.put("NTAlertSystem", new AlertGroupNode("NTAlertSystem", page.getString("MENU_ALERT_WINNT_EVENT_LOG_ALERT"), "alert_ntevent"));
        init.put("EmailAlertSystem", new AlertGroupNode("EmailAlertSystem", page.getString("MENU_ALERT_EMAIL_ALERT"), "alert_email"));
        init.put("TwitterAlertSystem", new AlertGroupNode("TwitterAlertSystem", page.getString("MENU_ALERT_TWITTER_ALERT"), "alert_twitter"));
        init.put("SNSAlert", new AlertGroupNode("SNSAlert", page.getString("MENU_ALERT_AWS_SNS_ALERT")));
        esTypeToGroupNode = Collections.<String, AlertGroupNode>unmodifiableMap(init);

        try
        {
            initDestNodeGroups();
        }
        catch (EntityStoreException ex)
        {
            Trace.error("Cannot initialize destination alert groups", ex);
        }

        // The root order follows the HashMap's iteration order, not the order of the puts above.
        groupNodes = esTypeToGroupNode.values().<AlertGroupNode>toArray(new AlertGroupNode[0]);

        // Get the alert configuration PK.
        ShorthandKeyFinder skf = new ShorthandKeyFinder(page.getManager().getEntityStore());
        Entity alertMgr = null;
        try
        {
            alertMgr = skf.getEntity("/[AlertManager]name=Default Alert Configuration");
        }
        catch (EntityStoreException ex)
        {
            Trace.error("Cannot read default alert configuration", ex);
        }

        if (null != alertMgr)
        {
            alertMgrPk = alertMgr.getPK();
        }
        else
        {
            alertMgrPk = EntityStore.ES_NULL_PK;
        }
    }

    /**
     * Returns null for a type with no entry in destNodeGroups.
     */
    public AlertDestNode[] getNodesForGroup(String group)
    {
        return destNodeGroups.get(group);
    }

    @Override
    public void dispose()
    {
        // empty
    }

    @Override
    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
        // empty
    }

    @Override
    public Object[] getElements(Object inputElement)
    {
        // The input is ignored; the alert type groups are shown.
        return groupNodes;
    }

    @Override
    public Object[] getChildren(Object parentElement)
    {
        // The parent is an AlertGroupNode, we want all the alert systems of that type.
        AlertGroupNode group = (AlertGroupNode)parentElement;
        // Returns null when the group's type has no entry.
        return destNodeGroups.get(group.getEsType());
    }

    @Override
    public Object getParent(Object element)
    {
        Object result;
        // Group nodes are roots, so they and any other element get null as parent.
        if (element instanceof AlertDestNode)
        {
            AlertDestNode alert = (AlertDestNode)element;
            result = esTypeToGroupNode.get(alert.getEsType());
        }
        else
        {
            result = null;
        }

        return result;
    }

    @Override
    public boolean hasChildren(Object element)
    {
        boolean result;

        if (element instanceof AlertGroupNode)
        {
            AlertGroupNode group = (AlertGroupNode)element;
            // True only when the type has at least one alert system.
            result = (destNodeGroups.get(group.getEsType()).length > 0);
        }
        else
        {
            result = false;
        }
        return result;
    }
}
