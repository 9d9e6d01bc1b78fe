/*
 * Removes each instance held by the InstanceManager in context variable "instMgr", skipping any
 * whose properties mark "enterprise.monitor" as "true". If an instance is running and has a
 * service name, the user may choose to stop its server first. Once the instance is removed, a
 * server stopped this way is offered a restart. Failures are shown in dialogs and never halt the
 * loop.
 */
import com.install4j.api.Util;
import com.install4j.runtime.util.PrimitiveWrapper;
import com.intergral.fusionreactor.install.FusionReactorInstance;
import com.intergral.fusionreactor.install.InstanceManager;
import com.intergral.fusionreactor.install.InstanceManagerException;
import com.intergral.fusionreactor.install.ServerInstance;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import javax.swing.JOptionPane;

public class I4jScript_Internal_580 extends com.install4j.runtime.installer.helper.Script {

  private static final long serialVersionUID = 1L;

  private boolean eval(com.install4j.api.context.UninstallerContext context, com.install4j.api.actions.UninstallAction action) throws Exception {
    InstanceManager instMgr = (InstanceManager) context.getVariable("instMgr");
    List<FusionReactorInstance> fusionReactors = new ArrayList<FusionReactorInstance>();
    // The loop walks this separate list, so it does not depend on how removeInstance changes the
    // manager's own collection.
    fusionReactors.addAll(instMgr.getInstances());

    for (Iterator<FusionReactorInstance> it = fusionReactors.iterator(); it.hasNext();) {
      // These flags are reset for each instance. started becomes true only when the user agreed
      // and the stop succeeded, and removed only when removeInstance returned without throwing.
      boolean started = false;
      boolean removed = false;

      FusionReactorInstance fusionReactor = it.next();
      Properties rawProperties = fusionReactor.getProperties();
      // A missing property defaults to the empty string, so only the exact value "true" skips the
      // instance.
      String enterpriseInstall = rawProperties.getProperty("enterprise.monitor", "");
      if (enterpriseInstall.equals("true")) {
        continue;
      }

      context.getProgressInterface().setStatusMessage("Uninstalling FusionReactor instances...");
      context.getProgressInterface().setDetailMessage(fusionReactor.getReactorInstanceName());

      // Any status other than 1 or 2 counts as not running and goes straight to removal without a
      // dialog.
      int status = instMgr.isInstanceRunning(fusionReactor);
      // 1: the instance is running
      if (status == 1) {
        ServerInstance serverInstance = fusionReactor.getServerInfo().getInstance(fusionReactor.getInstanceName());
        // Stopping is offered only when the server instance has a service name; otherwise the user
        // is told to stop it by hand.
        if (serverInstance != null && serverInstance.getServiceName() != null) {
          int choice = Util.showOptionDialog(context
              .getMessage("uninstall.stop.msg",
                  new Object[] { fusionReactor.getInstanceName(), fusionReactor.getServerInfo().getUniqueName() }), new String[] {
              "Yes", "No", }, JOptionPane.QUESTION_MESSAGE);
          if (choice == JOptionPane.YES_OPTION) {
            started = true;
          }
          if(started) {
            // A failed stop clears started, so no restart is offered later; removal still goes
            // ahead.
            if (!instMgr.stopInstance(fusionReactor)) {
              // could not stop the server
              started = false;
              Util.showOptionDialog(context
                  .getMessage("uninstall.stop.errormsg", new Object[] { fusionReactor.getInstanceName(),
                      fusionReactor.getServerInfo().getUniqueName() }), new String[] { "Continue", },
                  JOptionPane.WARNING_MESSAGE);
            }
          }
        }
        else {
          Util.showOptionDialog(context.getMessage("uninstall.stop.manual", new Object[] {
              fusionReactor.getInstanceName(), fusionReactor.getServerInfo().getUniqueName() }),
              new String[] { "Continue", }, JOptionPane.INFORMATION_MESSAGE);
        }
      }
      else {
        if(status == 2) {
          // we weren't able to check but it may be running
          Util.showOptionDialog(context.getMessage("uninstall.stop.unknown", new Object[] { fusionReactor
            .getInstanceName(), fusionReactor.getServerInfo().getUniqueName() }), new String[] { "Continue", },
            JOptionPane.WARNING_MESSAGE);
        }
      }

      // Removal is attempted for every instance not skipped, even when the user declined to stop
      // it or the stop failed.
      try {
        instMgr.removeInstance(fusionReactor.getReactorInstanceName());
        removed = true;
      }
      catch (InstanceManagerException e) {
        // The failure is reported and logged, and the loop moves on to the next instance.
        Util.showWarningMessage("Unable to delete instance " + fusionReactor.getReactorInstanceName() + "\nSee error log");
        e.printStackTrace(System.err);
      }

      // A restart is offered only for a server this script stopped and whose instance it removed.
      if (removed && started) {
        int choice = Util
            .showOptionDialog(context
                .getMessage("uninstall.start.msg",
                    new Object[] { fusionReactor.getInstanceName(), fusionReactor.getServerInfo().getUniqueName() }), new String[] {
                "Yes", "No", }, JOptionPane.QUESTION_MESSAGE);
        if(choice == JOptionPane.YES_OPTION) {
          if(!instMgr.startInstance(fusionReactor)) {
            Util.showOptionDialog(context.getMessage("uninstall.start.errormsg", new Object[] { fusionReactor.getInstanceName(), fusionReactor.getServerInfo().getUniqueName() }), new String[] {
            "Continue", }, JOptionPane.INFORMATION_MESSAGE);
           // could not start the previously stopped server
           }
        }
      }
    }
    // The result is true once the loop ends; per-instance failures never change it.
    return true;
  }

  /**
   * parameters[0] is cast to the context and parameters[1] to the action, and the boolean is boxed
   * for the caller.
   */
  protected Object evaluate(Object[] parameters) throws Exception {
    return PrimitiveWrapper.wrap(eval((com.install4j.api.context.UninstallerContext) parameters[0],
        (com.install4j.api.actions.UninstallAction) parameters[1]));
  }
}
