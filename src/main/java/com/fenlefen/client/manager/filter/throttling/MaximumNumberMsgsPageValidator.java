/*
 * Checks the throttling page's entries before they are accepted, reporting each failure through
 * MsgBox.showError, whose result becomes the return value. When the algorithm is "FTW" it passes
 * at once. Otherwise it requires at least one "CassandraServer" child under the store's first
 * "CassandraSettings" entity. It then requires the burst size to parse as an integer that is
 * strictly below the messages-per-second value.
 */
package com.fenlefen.client.manager.filter.throttling;

import com.fenlefen.client.manager.ESUtil;
import com.fenlefen.client.manager.util.MsgBox;
import com.fenlefen.client.manager.wizard.EntityContext;
import com.fenlefen.client.manager.wizard.IValidator;
import com.fenlefen.es.ESPK;
import com.fenlefen.es.Entity;
import com.fenlefen.es.EntityStore;
import com.fenlefen.es.EntityStoreException;

import java.util.Collection;

public class MaximumNumberMsgsPageValidator implements IValidator {


	public boolean validate(EntityContext ec) {
		   //No validation is needed if the user selected the FTW algorithm
			String algo = ec.getAttribute("algorithm").getCurrentValue().getData(); 
			// Constant-first equals keeps a null algorithm value from throwing and sends it on to
			// the checks below.
			if( "FTW".equals(algo)){
				return true;
			}
				
				//Make sure Cassandra Server is configured.
				 EntityStore store = ec.getManager().getSelectedEntityStore();
				 
		         try {
		         Entity entity = store.getEntity(ESUtil.getFirstChildOfType(
		                  store, store.getRootPK(), "CassandraSettings"));
		                               
		         Collection<ESPK> children = store.listChildren(entity.getPK(), store.getTypeForName("CassandraServer"));
		         if( children.isEmpty() ){                              
		        	 return MsgBox.showError(
		        			 ec.getString("MAX_MESSAGES_ERROR_NO_CASSANDRA"),    
		                     ec.getString("MAX_MESSAGES_ERROR_TITLE"));
		         }
		         } catch (EntityStoreException ese) {
		        	 // A failed store lookup is reported with the exception's own message instead
		        	 // of the no-server text.
		        	 return MsgBox.showError(ese.getMessage(), ec.getString("MAX_MESSAGES_ERROR_TITLE"));
		         }
		         
		         // Validate that 
		         // burstSize < numberMsgsPerSecond 
		         String burstSize = ec.getAttribute("burstSize").getCurrentValue().getData();
		         String numberMsgsPerSecond = ec.getAttribute("numberMessagesPerSecond").getCurrentValue().getData();
		         
		         try{
			         // The comparison is strict: a burst of 10 with a rate of 10 fails, while 9
			         // with 10 passes.
			         if(Integer.valueOf(burstSize).intValue() < Integer.valueOf(numberMsgsPerSecond).intValue()){
	        			 return true;
	        			}
			         return MsgBox.showError(
                			 ec.getString("MAX_MESSAGES_ERROR_BURSTSIZE"),    
                             ec.getString("MAX_MESSAGES_ERROR_TITLE"));
		         }catch(NumberFormatException e){
		        	 // A blank or non-numeric value in either field lands here, and so does a null
		        	 // value, since Integer.valueOf(null) throws NumberFormatException.
		        	 return MsgBox.showError(
		        			 ec.getString("MAX_MESSAGES_BAD_PARAM"),    
		                     ec.getString("MAX_MESSAGES_ERROR_TITLE"));
		         }
	}

}
