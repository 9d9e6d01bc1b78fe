/*
 * Records the installation directory, the POM_VERSION compiler variable and the programGroup
 * variable under a node of the system Preferences root. flush forces the values to the backing
 * store. Any exception, for example from flush or from an unset programGroup, makes eval return
 * false.
 */
import com.install4j.api.actions.InstallAction;
import com.install4j.api.context.InstallerContext;

import java.util.prefs.Preferences;

public class I4jScript_Internal_559 extends com.install4j.runtime.installer.helper.Script
{
  
  private boolean eval(InstallerContext context, InstallAction action) throws Exception
  {
    /**Registers the setup location in the system preferences.
     * @param context
     * @param action
     * @return boolean
     * @throws Exception*/
    try
    {
      Preferences pref = Preferences.systemRoot().node("com/intergral/fusionreactor");
      pref.put("fusionreactor.home", context.getInstallationDirectory().toString());
      pref.put("fusionreactor.version", context.getCompilerVariable("POM_VERSION"));
      pref.put("fusionreactor.programgroup", context.getVariable("programGroup").toString());
      pref.flush();
      return true;
    } catch (Exception ex)
    {
      return false;
    }
    
  }
  protected Object evaluate(Object[] args) throws Exception
  {
    return com.install4j.runtime.util.PrimitiveWrapper.wrap(eval((InstallerContext)args[0], (InstallAction)args[1]));
  }
  
  private static final long serialVersionUID = 1L;
}
