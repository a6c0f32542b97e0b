package com.fenlefen.client.manager.attr;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.client.manager.tree.DefaultTreeItem;
import com.fenlefen.client.manager.tree.TreeItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

public class CipherSuiteTreeViewer extends CheckableTreeViewer {
	/**
	 * This public array is sorted in place whenever it is passed to buildCategory, so its element
	 * order changes after the first tree is built.
	 */
	public static final String[] FIPSCipherSuites = {"SSL_RSA_WITH_3DES_EDE_CBC_SHA","SSL_DHE_RSA_WITH_3DES_EDE_CBC_SHA","TLS_RSA_WITH_AES_128_CBC_SHA","TLS_DHE_DSS_WITH_AES_128_CBC_SHA","TLS_DHE_RSA_WITH_AES_128_CBC_SHA","TLS_RSA_WITH_AES_256_CBC_SHA","TLS_DHE_DSS_WITH_AES_256_CBC_SHA","TLS_DHE_RSA_WITH_AES_256_CBC_SHA","TLS_ECDH_ECDSA_WITH_3DES_EDE_CBC_SHA","TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA","TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA","TLS_ECDHE_ECDSA_WITH_3DES_EDE_CBC_SHA","TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA","TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA","TLS_ECDH_RSA_WITH_3DES_EDE_CBC_SHA","TLS_ECDH_RSA_WITH_AES_128_CBC_SHA","TLS_ECDH_RSA_WITH_AES_256_CBC_SHA","TLS_ECDHE_RSA_WITH_3DES_EDE_CBC_SHA","TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA","TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA"};

	/**
	 * JSSE cipher suites that are disabled by default.
	 */
	public final String[] defaultDisabledJSSECipherSuites = {
			"TLS_DH_anon_WITH_AES_256_CBC_SHA256", 
			"TLS_ECDH_anon_WITH_3DES_EDE_CBC_SHA", 
			"TLS_ECDH_anon_WITH_AES_128_CBC_SHA", 
			"TLS_ECDH_anon_WITH_AES_256_CBC_SHA", 
			"TLS_DH_anon_WITH_AES_256_CBC_SHA", 
			"TLS_DH_anon_WITH_AES_128_CBC_SHA256", 
			"TLS_DH_anon_WITH_AES_128_CBC_SHA", 
			"TLS_ECDH_anon_WITH_RC4_128_SHA", 
			"SSL_DH_anon_WITH_RC4_128_MD5", 
			"SSL_DH_anon_WITH_3DES_EDE_CBC_SHA", 
			"TLS_RSA_WITH_NULL_SHA256", 
			"TLS_ECDHE_ECDSA_WITH_NULL_SHA", 
			"TLS_ECDHE_RSA_WITH_NULL_SHA", 
			"SSL_RSA_WITH_NULL_SHA", 
			"TLS_ECDH_ECDSA_WITH_NULL_SHA", 
			"TLS_ECDH_RSA_WITH_NULL_SHA", 
			"TLS_ECDH_anon_WITH_NULL_SHA", 
			"SSL_RSA_WITH_NULL_MD5", 
			"SSL_RSA_WITH_DES_CBC_SHA", 
			"SSL_DHE_RSA_WITH_DES_CBC_SHA", 
			"SSL_DHE_DSS_WITH_DES_CBC_SHA", 
			"SSL_DH_anon_WITH_DES_CBC_SHA", 
			"SSL_RSA_EXPORT_WITH_RC4_40_MD5", 
			"SSL_DH_anon_EXPORT_WITH_RC4_40_MD5", 
			"SSL_RSA_EXPORT_WITH_DES40_CBC_SHA", 
			"SSL_DHE_RSA_EXPORT_WITH_DES40_CBC_SHA", 
			"SSL_DHE_DSS_EXPORT_WITH_DES40_CBC_SHA", 
			"SSL_DH_anon_EXPORT_WITH_DES40_CBC_SHA", 
			"TLS_KRB5_WITH_RC4_128_SHA", 
			"TLS_KRB5_WITH_RC4_128_MD5", 
			"TLS_KRB5_WITH_3DES_EDE_CBC_SHA", 
			"TLS_KRB5_WITH_3DES_EDE_CBC_MD5", 
			"TLS_KRB5_WITH_DES_CBC_SHA", 
			"TLS_KRB5_WITH_DES_CBC_MD5", 
			"TLS_KRB5_EXPORT_WITH_RC4_40_SHA", 
			"TLS_KRB5_EXPORT_WITH_RC4_40_MD5", 
			"TLS_KRB5_EXPORT_WITH_DES_CBC_40_SHA", 
			"TLS_KRB5_EXPORT_WITH_DES_CBC_40_MD5"
			};
	
	/**
	 * JSSE cipher suites that are enabled by default.
	 */
	public final String[] defaultJSSECipherSuites = {
			"TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384", 
			"TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384", 
			"TLS_RSA_WITH_AES_256_CBC_SHA256", 
			"TLS_ECDH_ECDSA_WITH_AES_256_CBC_SHA384", 
			"TLS_ECDH_RSA_WITH_AES_256_CBC_SHA384", 
			"TLS_DHE_RSA_WITH_AES_256_CBC_SHA256", 
			"TLS_DHE_DSS_WITH_AES_256_CBC_SHA256", 
			"TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256", 
			"TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256", 
			"TLS_RSA_WITH_AES_128_CBC_SHA256", 
			"TLS_ECDH_ECDSA_WITH_AES_128_CBC_SHA256", 
			"TLS_ECDH_RSA_WITH_AES_128_CBC_SHA256", 
			"TLS_DHE_RSA_WITH_AES_128_CBC_SHA256", 
			"TLS_DHE_DSS_WITH_AES_128_CBC_SHA256", 
			"TLS_ECDHE_ECDSA_WITH_RC4_128_SHA", 
			"TLS_ECDHE_RSA_WITH_RC4_128_SHA", 
			"SSL_RSA_WITH_RC4_128_SHA", 
			"TLS_ECDH_ECDSA_WITH_RC4_128_SHA", 
			"TLS_ECDH_RSA_WITH_RC4_128_SHA", 
			"SSL_DHE_DSS_WITH_3DES_EDE_CBC_SHA", 
			"SSL_RSA_WITH_RC4_128_MD5", 
			"TLS_EMPTY_RENEGOTIATION_INFO_SCSV2"
			};

	public final String[] defaultIBMCipherSuites = {"SSL_RSA_WITH_NULL_MD5","SSL_RSA_WITH_NULL_SHA","SSL_RSA_EXPORT_WITH_RC4_40_MD5","SSL_RSA_WITH_RC4_128_MD5","SSL_RSA_WITH_RC4_128_SHA","SSL_RSA_EXPORT_WITH_RC2_CBC_40_MD5","SSL_RSA_WITH_DES_CBC_SHA","SSL_RSA_EXPORT1024_WITH_RC4_56_SHA","SSL_RSA_EXPORT1024_WITH_DES_CBC_SHA","SSL_RSA_WITH_NULL_SHA256","SSL_RSA_WITH_DES_CBC_SHA","SSL_RSA_FIPS_WITH_DES_CBC_SHA","SSL_RSA_FIPS_WITH_3DES_EDE_CBC_SHA"}; 
	
	public final String[] defaultIBMFIPSCipherSuites = {"SSL_RSA_WITH_AES_128_CBC_SHA256","TLS_RSA_WITH_AES_256_CBC_SHA","SSL_RSA_WITH_AES_256_CBC_SHA256","SSL_RSA_WITH_3DES_EDE_CBC_SHA"};

	public static enum CipherSuiteCategory { IBM_MQ, JSSE };

	/**
	 * @param parent
	 * @param manager
	 * @param multi whether multiple cipher suites are selectable
	 * @param initialCipherSuites the comma-separated items that were specified in the attribute
	 * @param category the set of known cipher suites to list
	 * @param FIPSenabled whether the FIPS cipher suites are shown in a category of their own
	 */
	public CipherSuiteTreeViewer(Composite parent, Manager manager, final boolean multi, String initialCipherSuites, final CipherSuiteCategory category, boolean FIPSenabled) {
		createTreeViewer(parent, multi);

		final DefaultTreeItem root = new DefaultTreeItem("root", manager, treeViewer);
		treeViewer.setInput(root);
		treeViewer.addCheckStateListener(new ICheckStateListener() {
		
			@Override
			public void checkStateChanged(CheckStateChangedEvent ev) {
				final TreeItem item = (TreeItem) ev.getElement();
				final boolean checked = ev.getChecked();
	
				if (!multi) {
					if (item instanceof CategoryItem) {
						treeViewer.setChecked(item, false);
					}
					else {
						// Single-select keeps at most one checked item: clear everything first,
						// then apply the new state, so unchecking leaves nothing checked.
						treeViewer.setCheckedElements(new Object[0]);
						treeViewer.setChecked(item, checked);
					}
				}
				else {
					// In multi mode checking a category checks all its suites, and checking a
					// suite cascades its subtree and then re-evaluates every ancestor below root.
					treeViewer.setSubtreeChecked(item, checked);
					TreeItem parent = item;
					Object p;
					// propagate the state upwards: a parent is checked only if all its children share the state
					while ((p = parent.getParent()) != null && p != item && p != root && p instanceof TreeItem) {
						boolean setState = true;
						parent = (TreeItem) p;
						Enumeration<TreeItem> siblings = (Enumeration) parent.children();
						if (siblings != null) {
							while (siblings.hasMoreElements()) {
								TreeItem sibling = siblings.nextElement();
								// Combines every sibling, including the changed item, into one
								// flag; one sibling in a different state leaves the parent
								// unchecked.
								setState = setState && treeViewer.getChecked(sibling) == checked;
							}
						}
						if (setState) {
							treeViewer.setChecked(parent, checked);
						}
						else {
							treeViewer.setChecked(parent, false);
						}
					}
				}
			}
		});

		buildCategories(root, manager, multi, initialCipherSuites, category, FIPSenabled);
	}

	/**
	 * Category rows use their own icon and are treated by the listener and getSelectedCipherSuties
	 * as containers, never as a selectable value.
	 */
	private class CategoryItem extends DefaultTreeItem {
		private static final long serialVersionUID = 1L;

		public CategoryItem(Object userObject, Manager manager, TreeViewer tree) {
			super(userObject, manager, tree);
		}

		@Override
		protected String getRegisteredImageName() {
			return "rest_security_device";
		}
	}

	private class CipherItem extends DefaultTreeItem {
		private static final long serialVersionUID = 1L;

		public CipherItem(Object userObject, Manager manager, TreeViewer tree) {
			super(userObject, manager, tree);
		}

		@Override
		protected String getRegisteredImageName() {
			return "ssl_authn";
		}
	}

	private void buildCategory(TreeItem root, Manager manager, String label, String[] ciphers, boolean multi, Set<String> initialKeys, ArrayList<TreeItem> checkedElements) {

		final TreeItem category = new CategoryItem(label, manager, treeViewer);

		// Sorts the caller's array in place, so the public suite arrays and the Custom array end
		// up in alphabetical order; tree children are listed in that order.
		Arrays.sort(ciphers);

		int checked = 0;
		for (String cipher : ciphers) {
			// Blank entries get no tree item; in the Custom category such an entry stays in
			// initialKeys but is never checked.
			if ( cipher.trim().isEmpty() )
				continue;

			TreeItem item = new CipherItem(cipher, manager, treeViewer);
			category.add(item);

			// Removing the key marks it as known; whatever remains in initialKeys after all
			// standard categories are built becomes the Custom category. A suite found in the
			// first category is not checked again in a later one.
			if (initialKeys.remove(cipher)) {
				++checked;
				checkedElements.add(item);
			}
		}

		// A category with no valid children is not added to the tree at all.
		if (category.hasChildren()) {
			root.add(category);
			if (!multi) {
				// In single-select mode categories cannot be chosen, so they are grayed and the
				// listener unchecks them when clicked.
				treeViewer.setGrayed(category, true);
			}
			else if (category.getChildCount() == checked) {
				checkedElements.add(category);
			}
		}
	}

	/**
	 * Populate the root with one CategoryItem per each category.
	 * 
	 * If FIPS is enabled, the FIPS cipher suites get a category of their own after the standard one;
	 * otherwise they are merged into the standard category.
	 * 
	 * Place the CipherItem instances of valid values for each CipherSuiteCategory beneath their category item.
	 * 
	 * Place a "Custom" category item for unrecognized data.
	 * 
	 * In the case of single-select mode, gray out the Category labels.
	 * 
	 * @param root tree root
	 * @param manager appliance state
	 * @param multi whether multiple selections are allowed
	 * @param initialCipherSuites the comma-separated initially selected cipher suites
	 * @param category enumeration of the listed cipher suites that might appear
	 * @param FIPSenabled whether the FIPS cipher suites are shown in a category of their own
	 */
	private void buildCategories(TreeItem root, Manager manager, boolean multi, String initialCipherSuites, CipherSuiteCategory category, boolean FIPSenabled) {

		// parse the attribute once; it can be empty ""
		final Set<String> initialKeys;
		// A null or blank attribute leaves initialKeys empty, so nothing is checked and no Custom
		// category is added.
		if (initialCipherSuites != null && !initialCipherSuites.trim().isEmpty()) {
			 // Splits on commas with surrounding whitespace, so "A , B" yields "A" and "B".
			 // Duplicate values collapse in the set, and a trailing comma adds no empty key.
			 initialKeys = new HashSet<String>(Arrays.asList(initialCipherSuites.split("\\s*,\\s*")));
		}
		else {
			initialKeys = new HashSet<String>(0);
		}

		final ArrayList<TreeItem> checkedElements = new ArrayList<TreeItem>(initialKeys.size());

		switch (category) {
		case IBM_MQ:
			if (FIPSenabled) {
				buildCategory(root, manager, "IBM MQ cipher suites", defaultIBMCipherSuites, multi, initialKeys, checkedElements);
				buildCategory(root, manager, "IBM MQ FIPS cipher suites", defaultIBMFIPSCipherSuites, multi, initialKeys, checkedElements);
			}
			else {
				// Without FIPS the two lists are merged into one category, and buildCategory then
				// sorts the whole merged array.
				String[] allCipherSuites = new String[defaultIBMCipherSuites.length + defaultIBMFIPSCipherSuites.length];
				System.arraycopy(defaultIBMCipherSuites, 0, allCipherSuites, 0, defaultIBMCipherSuites.length);
				System.arraycopy(defaultIBMFIPSCipherSuites, 0, allCipherSuites, defaultIBMCipherSuites.length, defaultIBMFIPSCipherSuites.length);
				buildCategory(root, manager, "IBM MQ cipher suites", allCipherSuites, multi, initialKeys, checkedElements);
			}
			break;
		// Any category other than IBM_MQ is treated as JSSE.
		case JSSE: // fall-through
		default:
			if (FIPSenabled) {
				buildCategory(root, manager, "JSSE standard cipher suites", defaultJSSECipherSuites, multi, initialKeys, checkedElements);
				buildCategory(root, manager, "JSSE FIPS cipher suites", FIPSCipherSuites, multi, initialKeys, checkedElements);
			}
			else {
				String[] allCipherSuites = new String[defaultJSSECipherSuites.length + FIPSCipherSuites.length];
				System.arraycopy(defaultJSSECipherSuites, 0, allCipherSuites, 0, defaultJSSECipherSuites.length);
				System.arraycopy(FIPSCipherSuites, 0, allCipherSuites, defaultJSSECipherSuites.length, FIPSCipherSuites.length);
				buildCategory(root, manager, "JSSE standard cipher suites", allCipherSuites, multi, initialKeys, checkedElements);
			}
			break;
		}
		if (initialKeys.size() > 0) {
			// The Custom category is built from a copy of the leftover keys while remove() empties
			// the set, so every leftover value is checked. Because Custom is always fully checked,
			// in multi mode its category item is checked too.
			buildCategory(root, manager, "Custom cipher suite", initialKeys.toArray(new String[initialKeys.size()]), multi, initialKeys, checkedElements);
		}
		treeViewer.expandAll();
		// Checked state is applied only after expandAll, so every checked item is already in the
		// viewer; the same items also become the selection and are revealed.
		TreeItem[] checked = checkedElements.toArray(new TreeItem[checkedElements.size()]);
		treeViewer.setCheckedElements(checked);
		treeViewer.setSelection(new StructuredSelection(checked), true);
	}

	/** Recursive depth-first search for a cipher suite value - not performance optimized
	 * @param item the tree
	 * @param key the cipher suite value selected
	 * @return the CipherItem wrapping the key or null
	 */
	public TreeItem findItem(TreeItem item, String key) {
		// A null tree or key returns null. The search is depth-first, so the first match in child
		// order is returned, and a category whose label equals the key also matches.
		if (item != null && key != null) {
			if (key.equals(item.getUserObject())) {
				return item;
			}
			for (int i = 0; i < item.getChildCount(); ++i) {
				TreeItem child = (TreeItem) item.getChildAt(i);
				TreeItem found = findItem(child, key);
				if (found != null) {
					return found;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Concatenate all the checked CipherItem values using "," between adjacent elements.
	 * 
	 * @return the comma-separated checked cipher suites
	 */
	public String getSelectedCipherSuties() {
		// Category items are skipped below, so a checked category contributes nothing beyond its
		// own checked suites.
		Object[] checkedElements = treeViewer.getCheckedElements();
		if (checkedElements != null && checkedElements.length != 0) {
			StringBuffer out = new StringBuffer();
			boolean empty = true;

			for (Object element : checkedElements) {
				if (!(element instanceof CategoryItem)) {
					if (empty) {
						empty = false;
					}
					else {
						out.append(",");
					}
					// Values are joined in the viewer's checked-element order, for example "A,B"
					// with no spaces, and an empty string results when only categories or nothing
					// are checked.
					out.append(((DefaultTreeItem)element).getUserObject());
				}
			}
			return out.toString();
		}
		return "";
	}

}
