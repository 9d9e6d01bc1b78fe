/*
 * Replaces every _USER_ token in the service launcher script with the installer variable user. It
 * copies the script line by line into a .tmp sibling, deletes the original and renames the copy
 * into place. Unlike I4jScript_Internal_541, it leaves the $INSTALL4J_JAVA_PREFIX line unquoted.
 * Errors while opening, reading or writing the files are logged and yield false.
 */
import com.install4j.api.Util;
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.runtime.installer.helper.Script;
import com.install4j.runtime.util.PrimitiveWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class I4jScript_Internal_544 extends Script
{
  private static final long serialVersionUID = 1L;

  private boolean eval(InstallerContext context, InstallAction action)
    throws Exception
  {
    String user = (String)context.getVariable("user");
    String serviceID = context.getCompilerVariable("FRAM_NAME") + context.getCompilerVariable("SERVICE_SUFFIX");

    File launcherFile = new File((String)context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID);
    File launcherFileTemp = new File((String)context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID + ".tmp");
    try
    {
      BufferedReader in = new BufferedReader(new FileReader(launcherFile));
      PrintWriter out = new PrintWriter(new FileWriter(launcherFileTemp));
      String line = null;

      while ((line = in.readLine()) != null) {
        if (line.contains("_USER_")) {
          // Every occurrence on the line is replaced: with user svc, sudo -u _USER_ becomes sudo
          // -u svc.
          line = line.replaceAll("_USER_", user);
        }
        out.println(line);
      }
      out.close();
      in.close();

      // The copy is closed first so it is complete before it replaces the original; if the delete
      // fails, the rename is still tried and the result is false.
      boolean isDeleted = launcherFile.delete();
      boolean newFileNameRenamed = launcherFileTemp.renameTo(launcherFile);
      if (!isDeleted) {
        Util.logError(null, "The original service launcher script could not be deleted.");
      }
      if (!newFileNameRenamed) {
        Util.logError(null, "The updated service launcher script could not be renamed.");
      }
      Util.logInfo(null, "service launcher script " + launcherFileTemp + " updated.");
      return isDeleted && newFileNameRenamed;
    } catch (Exception e) {
      Util.logError(null, "" + e.getMessage());
    }
    return false;
  }

  protected Object evaluate(Object[] argValues) throws Exception
  {
    return PrimitiveWrapper.wrap(eval((InstallerContext)argValues[0], (InstallAction)argValues[1]));
  }
}
