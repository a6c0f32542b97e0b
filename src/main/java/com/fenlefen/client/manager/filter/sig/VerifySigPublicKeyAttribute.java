/*
 * Builds a settings panel holding only the signer's public-key controls. createPanel creates a
 * two-column grid composite under the given parent, stores it in the inherited container field,
 * and passes it to the inherited createSignersPublicKey.
 */
package com.fenlefen.client.manager.filter.sig;

import com.fenlefen.client.manager.Manager;
import com.fenlefen.es.Entity;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class VerifySigPublicKeyAttribute extends VerifySignatureAttribute implements SigConstants{

     public VerifySigPublicKeyAttribute(String entityField, Manager manager, Entity entity, Composite parent){
         super(entityField, manager,entity,parent);
     }

     public void createPanel(Composite cp){
         container = new Composite(cp,SWT.NONE);
         GridLayout gl = new GridLayout();
         gl.numColumns = 2;
         container.setLayout(gl);
         createSignersPublicKey(container);
     }
}
