/*
 * Wraps an SWT Text as a screen attribute whose Value is the field's text, and adds content assist
 * that completes property names into "${name}" form. Typing '$' opens a popup of proposals, and
 * accepting one replaces the partial name after the nearest preceding '$' with the name in braces.
 * While the popup is open, a modify listener watches the field; it is removed again when the popup
 * closes. initialize fills the field only once, and setEnabled(false) clears the text unless that
 * behaviour is switched off.
 */
package com.fenlefen.client.manager.attr;

import com.fenlefen.circuit.MessagePropDefs;
import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Value;
import com.fenlefen.trace.Trace;

import java.util.Set;

import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.SimpleContentProposalProvider;
import org.eclipse.jface.fieldassist.TextContentAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class TextAttribute extends ScreenAttributeBase
{
  Text txtField = null;
  // whether the text field is cleared when it becomes disabled
  boolean clearValueWhenDisabled=true;

  /**
   * Every constructor attaches content assist, over the default names or the given set, before
   * environmentalization support.
   */
  public TextAttribute (String name, Composite parent) {
    super (name);
    txtField = new Text (parent, SWT.SINGLE|SWT.BORDER);
    addContentAssitant(txtField);
	addEnvironmentalizationSupport(txtField);
  }
  // auto completion over the given property names
  public TextAttribute (String name, Composite parent, Set<String> props) {
    super (name);
    txtField = new Text (parent, SWT.SINGLE|SWT.BORDER);
    addContentAssitant(txtField,props);
	addEnvironmentalizationSupport(txtField);
  }

  public TextAttribute (String name, Composite parent, int style) {
		super (name);
		txtField = new Text (parent, style);
		addContentAssitant(txtField);
		addEnvironmentalizationSupport(txtField);
  }
  // auto completion over the given property names
  public TextAttribute (String name, Composite parent, int style, Set<String> props) {
		super (name);
		txtField = new Text (parent, style);
		addContentAssitant(txtField,props);
		addEnvironmentalizationSupport(txtField);
  }

  public TextAttribute (String name,  Text field) {
	super (name);
	txtField = field;
    addContentAssitant(txtField);
    addEnvironmentalizationSupport(txtField);
  }

  // auto completion over the message and KPS property names
  public static void addContentAssitant(Text field)
  {
		// Proposals combine the message property definition names, filtered by the selected entity
		// store's types container, with the KPS property names from Manager. This requires a
		// selected entity store.
		Set<String> props = MessagePropDefs.getPropDefNames(Manager.getInstance().getSelectedEntityStore().getTypesContainer().filterProperties);
  		props.addAll(Manager.getInstance().getKpsPropNames());
		addContentAssitant(field, props);
  }

  public static void addContentAssitant(Text field,Set<String> props)
  {
  		  try
  		  {
  			// '$' both opens the popup and marks the start of the name being completed.
  			char[] autoActivationCharacters = new char[] {'$'};        
  	        String[] proposals = props.toArray(new String[props.size()]);
  		  	ContentProposalAdapter adapter = new ContentProposalAdapter( field,
  		    	new TextContentAdapter() {        
  	    	         public void insertControlContents( Control control, String text, int cursorPosition )
  	    	         {        			
  	    	        	   // Braces are added around the accepted proposal, so "foo" is inserted
  	    	        	   // as "{foo}" after the '$'.
  	    	        	   String completeText = "{"+text+"}";    	    	        	      
  	    	        	   Text txtField = (Text)control;
  	    	        	   
  	    	        	   int caretPos = txtField.getCaretPosition();

  	    	        	   // The character just before the caret decides whether a partial name
  	    	        	   // has to be replaced or the braces simply inserted at the caret.
  	    	        	   char symbol = txtField.getText().charAt(caretPos-1);
  	    	        	   // not right after a '$': replace the text after the last '$' before the caret
  	    	        	   if(symbol != autoActivationCharacters[0])
  	    	        	   {
  	    	        		   // Finds the last '$' before the caret. For "a $x $fo" with the
  	    	        		   // caret at 8, the first '$' is at 2 and the next at 5, and no
  	    	        		   // further one exists, so the selection becomes 6..8 ("fo").
  	    	        		   // Inserting then gives "a $x ${foo}".
  	    	        		   int newCaretPos = txtField.getText().indexOf("$");
  	    	        		   int pos = -1;
  	    	        		   while(newCaretPos < caretPos)
  	    	        		   {
  	    	        			   pos = txtField.getText().indexOf("$",newCaretPos+1);
  	    	        			   if (pos == -1 || pos >=caretPos) break;
  	    	        			   newCaretPos = pos;
  	    	        		   }
  	    	        		   txtField.setSelection(newCaretPos+1, caretPos);
  	    	        	   }
  	    	        	   else
  	    	        		   txtField.setSelection(caretPos);
  	    	        	   txtField.insert(completeText);
  	    	         }
  		    	},
  		         new SimpleContentProposalProvider( proposals ),
  		         null,
  		         autoActivationCharacters
  		     );
  		     // Cumulative filtering narrows the proposals by the characters typed since the popup
  		     // opened.
  		     adapter.setFilterStyle(ContentProposalAdapter.FILTER_CUMULATIVE);
  		     
  		     adapter.addContentProposalListener( new IContentProposalListener2() {
  		    	 
  		    	 // Set when the popup opens so the modify listener can reach the adapter; it stays
  		    	 // null until the first proposalPopupOpened call.
  		    	 ContentProposalAdapter contentAdapter;
  		    	 
  		    	 // Listens to text changes while the proposal popup is open
  		     	private ModifyListener popupListener = new ModifyListener() {
					
					@Override
					public void modifyText(ModifyEvent event) {
						final Text txtField = (Text)event.widget;
						String txt = txtField.getText();
						if (txt.equals("")) {
							contentAdapter.setEnabled( false );
							contentAdapter.setEnabled( true );
							int index = txt.lastIndexOf("$");
							if (index>-1 && txtField.getText().charAt(index+1) != '{') {
								txtField.setSelection(index+1, index+1);
								txtField.insert("{");
								txtField.setSelection(txtField.getText().length());
							}
						}
					}
				}; 
  		    	 
  		    	 public void proposalPopupOpened( ContentProposalAdapter adapter )
  		         {        	
  		    	 	Text txtField = (Text)adapter.getControl();
  		    	 	contentAdapter = adapter;
  		    	 	// The listener is attached only while the popup is open, so ordinary typing is
  		    	 	// not observed.
  		    	 	txtField.addModifyListener(popupListener);
  		         }

  		     	public void proposalPopupClosed( ContentProposalAdapter adapter )
  		     	{
  		     		Text txtField = (Text)adapter.getControl();
  		     		// Removing the listener on close pairs with the add on open, so reopening the
  		     		// popup does not stack listeners.
  		     		txtField.removeModifyListener(popupListener);
  		     	}
			});
  		  }catch(Exception exp){
  			  // Any failure while wiring the assistant is traced and swallowed, so constructing
  			  // the attribute does not fail because of it.
  			  Trace.error(exp);
  		  }
  }

  @Override
  public boolean initialize (Value value)
  {
	 // the value is only set the first time
	 if(!isInitialized())
	 {
	 	 String text = value.getData();
	     // Null data is shown as an empty field, which hasValue reports as having no value.
	     if (text == null) text = "";
	     txtField.setText (text);
	     inited = true;
	 }
	 return true;
  }

  public void setText (String value) {txtField.setText (value);}
  public void setText (Text txtField) {this.txtField = txtField;}
  public String getText () {return txtField.getText();}

  @Override
  public Control getControl()
  {
    return txtField;
  }

  public void setEnabled (boolean enable)
  {
	  // check the clear flag to know if we have to blank the text [default true]
    if (clearValueWhenDisabled && ! enable)
      txtField.setText ("");
    txtField.setEnabled (enable);
    // The label belongs to the base class and may be null. When present, it follows the field's
    // enabled state.
    if (label != null) label.setEnabled(enable);
  }

  public void setEditable(boolean editable)
  {
    txtField.setEditable (editable);
  }    

  /**
   * Passing false keeps the current text when the field is later disabled.
   */
  public void setClearValueWhenDisabled(boolean clearWhenDisabled){
	  this.clearValueWhenDisabled=clearWhenDisabled;
  }

  public Value getCurrentValue ()
  {
    // The Value is the raw field text, including an empty string when nothing has been typed.
    return new Value (getText());
  }

  @Override
  public boolean hasValue ()
  {
    String text = txtField.getText();
    if (text != null && text.length () > 0) return true;
    return false;
  }
}
