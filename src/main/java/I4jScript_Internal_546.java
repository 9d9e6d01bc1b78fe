/*
 * Rewrites the service launcher script under tomcat/bin in the installation directory. The one
 * line that equals the UNIX_SCRIPT_PLACEHOLDER compiler variable is replaced with a root check and
 * an su-based INSTALL4J_JAVA_PREFIX assignment. Lines are streamed into a sibling .tmp file; then
 * the original is deleted and the temp file is renamed over it. The result is true only when both
 * the delete and the rename succeed, and errors inside the try are logged and yield false.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;

public class I4jScript_Internal_546 extends com.install4j.runtime.installer.helper.Script
{
  
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Update the init script
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/
    
    String serviceID=context.getCompilerVariable("FRAM_NAME")+context.getCompilerVariable("SERVICE_SUFFIX");
    BufferedReader b = null;
    PrintWriter p = null;
    File launcherFile;
    File launcherFileTemp;
    String user = (String) context.getVariable("user");
    // The script's file name joins FRAM_NAME and SERVICE_SUFFIX, so the values "a" and "_svc"
    // resolve to tomcat/bin/a_svc.
    launcherFile = new File((String) context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID);
    launcherFileTemp = new File((String) context.getVariable("sys.installationDir"), "tomcat/bin/" + serviceID + ".tmp");
    // The script is opened before the try, so a missing launcher script throws out of eval instead
    // of being logged and turned into false.
    b = new BufferedReader(new FileReader(launcherFile));
    p = new PrintWriter(new FileWriter(launcherFileTemp));
    String str;
    String placeholder = context.getCompilerVariable("UNIX_SCRIPT_PLACEHOLDER");
    // The comment line keeps the literal _USER_ token. The user is spliced only into the last
    // line, which for user bob reads INSTALL4J_JAVA_PREFIX="su bob -c ".
    String replaceWith[] = new String[]
            { "ID=`/usr/xpg4/bin/id -u`",
             "if [ ! $ID -eq 0 ]; then",
             "    echo \"You must be root to run this command.\"",
             "    exit 1",
             "fi",
             "# run the FusionReactor daemon as user _USER_ ", "INSTALL4J_JAVA_PREFIX=\"su " + user + " -c \"" };
    try
    {
      while ((str = b.readLine()) != null)
      {
        // Matching is by whole-line equality, so a placeholder with leading spaces or trailing
        // text is copied unchanged, and every line equal to the placeholder gets the full block.
        if (str.equals(placeholder))
        {
          for (String s : replaceWith)
          {
            p.println(s);
          }
        }else{
             p.println(str)  ;
       }
      }
      // Both streams are closed before the delete and rename, so the temp file holds all the
      // written lines when it replaces the original.
      p.close();
      b.close();
      boolean isDeleted = launcherFile.delete();

      boolean renamed = launcherFileTemp.renameTo(launcherFile);
      if (!isDeleted)
      {
        com.install4j.api.Util.logError(null, "The original service launcher script could not be deleted.");
      }

      if (!renamed)
      {
        com.install4j.api.Util.logError(null, "The updated service launcher script could not be renamed.");
      }
      com.install4j.api.Util.logInfo(null, "service launcher script " + launcherFileTemp + " updated.");
      // The info message above is logged even when the delete or rename failed, so the returned
      // boolean is the reliable signal.
      return isDeleted && renamed;
    } 
    catch (Exception ex)
    {
      com.install4j.api.Util.logError(null, ex.getMessage() + "");
      return false;
    }
  }
  
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
