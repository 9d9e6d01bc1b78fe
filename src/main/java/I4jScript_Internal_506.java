/*
 * Checks the user and group typed on the form before the wizard moves on, returning true to
 * continue and false to stay on the screen. Both fields must be non-empty. A name missing from the
 * "users" or "groups" array published earlier brings up a Yes/No warning, and only Yes lets that
 * name through.
 */
import com.install4j.api.Util;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.formcomponents.FormEnvironment;
import com.install4j.api.screens.InstallerScreen;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import javax.swing.JOptionPane;
import java.util.Arrays;

public class I4jScript_Internal_506 extends Script {
    private static final long serialVersionUID = 1L;

    private boolean eval(com.install4j.api.context.InstallerContext context, com.install4j.api.screens.InstallerScreen screen, com.install4j.api.formcomponents.FormEnvironment environment) throws Exception {
        String userName = context.getVariable("user").toString();
        String groupName = context.getVariable("group").toString();
        String[] users = (String[])context.getVariable("users");
        String[] groups = (String[])context.getVariable("groups");

        if (!userName.isEmpty() && !groupName.isEmpty()) {
            if (!Arrays.asList(users).contains(userName)) {
                // The user check returns only on refusal, so an accepted unknown user still falls
                // through to the group check.
                if (Util.showOptionDialog(context.getMessage("usergroup.warning", new String[]{"user", userName}), new String[]{"Yes", "No"}, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
                    return false;
            }
            // Example: user "nobody" listed and group "staff2" unlisted gives false on No and true
            // on Yes.
            if (!Arrays.asList(groups).contains(groupName)) {
                if (Util.showOptionDialog(context.getMessage("usergroup.warning", new String[]{"group", groupName}), new String[]{"Yes", "No"}, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION)
                    return true;
                else
                    return false;
            } else
                return true;
        }else {
            // An empty field shows this warning and blocks the screen without looking up either
            // name.
            Util.showWarningMessage(context.getMessage("usergroup.empty"));
            return false;
        }
    }

    protected Object evaluate(Object[] args) throws Exception {
        return PrimitiveWrapper.wrap(
            eval(
                (InstallerContext)args[0],
                (InstallerScreen)args[1],
                (FormEnvironment)args[2]
            )
        );
    }

}
