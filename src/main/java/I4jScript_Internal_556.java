/*
 * Gives ownership of the whole installation directory to the user and group held in installer
 * variables. It does this by running chown -R as a child process and waiting for it to exit. Any
 * failure, including a nonzero exit code, is formatted into the chown.files.error message, logged,
 * shown in a dialog and reported as false.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.text.MessageFormat;

public class I4jScript_Internal_556 extends com.install4j.runtime.installer.helper.Script
{
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Chown of the installation directory
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/
    try
    {
      String instDir = context.getInstallationDirectory().getCanonicalPath();
      
      // The regex "\\\\" matches one backslash, so C:\x becomes C:/x. getCanonicalPath has already
      // resolved relative segments and links.
      instDir = instDir.replaceAll("\\\\", "/");
      
      String user = (String) context.getVariable("user");
      String group = (String) context.getVariable("group");
      
      com.install4j.api.Util.logInfo(null, "Setting ownership of files...");
      // inheritIO sends chown's output and errors to the installer's own streams, and waitFor
      // blocks until chown exits. The owner argument has the form user:group, for example
      // bob:staff.
      int exitCode = new ProcessBuilder("chown", "-R", user + ":" + group, instDir).inheritIO().start().waitFor();
      if (exitCode != 0) throw new Exception("chown exited with " + exitCode);
      com.install4j.api.Util.logInfo(null, "All files in directory " + instDir + " chowned.");
      return true;
    } catch (Exception ex)
    {
      String err = (String) context.getVariable("chown.files.error");
      // The variable's text is a MessageFormat pattern, and its {0} receives the exception
      // message.
      err = MessageFormat.format(err, ex.getMessage());
      com.install4j.api.Util.logError(null, err);
      com.install4j.api.Util.showErrorMessage(err);
      return false;
    }
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
