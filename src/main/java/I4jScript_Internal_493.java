/*
 * Sets up the first port's formatted text field. It right-aligns the text, sets a localised
 * tooltip, and adds an Enter handler that advances the wizard as if Next were pressed.
 */
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.WizardContext;
import com.install4j.api.formcomponents.FormComponent;
import com.install4j.api.formcomponents.FormEnvironment;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingConstants;

public class I4jScript_Internal_493 extends com.install4j.runtime.installer.helper.Script
{
	private static final long serialVersionUID = 1L;

	private void eval(final InstallerContext context, FormComponent formComponent, FormEnvironment formEnvironment, javax.swing.JFormattedTextField formattedTextField) throws Exception
	{
		formattedTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		formattedTextField.setToolTipText(context.getMessage("ports.label1.tooltip"));

		// The wizard context is fetched once here and captured by the listener, so every later
		// Enter press reuses this same object.
		final WizardContext wc = context.getWizardContext();
		formattedTextField.addActionListener(
				   new ActionListener(){
				      public void actionPerformed( ActionEvent e ) {
				          // A JFormattedTextField fires its action event on Enter, so Enter
				          // submits the screen without a click on Next.
				          wc.pressNextButton();
				      }
				   });
	}

	@Override
	protected Object evaluate(Object[] args) throws Exception
	{
		eval((InstallerContext)args[0], (FormComponent)args[1], (FormEnvironment)args[2], (javax.swing.JFormattedTextField)args[3]);
		// There is no meaningful result. The script works only through its changes to the field.
		return null;
	}
}
