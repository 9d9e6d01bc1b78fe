/*
 * Runs the system chown command with -R on the canonical installation directory, passing the
 * installer variables user and group joined as user:group, and reports the outcome as a boolean
 * through evaluate. A nonzero exit code is turned into an exception, so it takes the same path as
 * a failure to start the process. On that path the message is formatted with the chown.files.error
 * pattern, logged and shown to the user, and the script yields false.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.text.MessageFormat;

/**
* Recursively chowns the installation directory to the configured user and group.
*
*/
public class I4jScript_Internal_527 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    try
    {
      String instDir = context.getInstallationDirectory().getCanonicalPath().replaceAll("\\\\", "/");
      String user = (String)context.getVariable("user");
      String group = (String)context.getVariable("group");
      Util.logInfo(null, "Setting ownership of files...");
      // inheritIO sends chown's output to the installer process's own streams, and waitFor blocks
      // until chown has finished.
      int exitCode = new ProcessBuilder("chown", "-R", user + ":" + group, instDir).inheritIO().start().waitFor();
      if (exitCode != 0) throw new Exception("chown exited with " + exitCode);
      Util.logInfo(null, "All files in directory " + instDir + " chowned.");
      return true;
    }
    catch (Exception ex) {
      String msg = (String)context.getVariable("chown.files.error");
      MessageFormat mf = new MessageFormat(msg);
      Object[] args = { ex.getMessage() };
      msg = mf.format(args);
      Util.logError(null, msg);
      Util.showErrorMessage(msg);
    }
    return false;
  }

  protected Object evaluate(Object[] argValues)
    throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
