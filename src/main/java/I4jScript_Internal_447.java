import com.install4j.runtime.installer.helper.Script;

import java.io.File;
import java.io.FileFilter;

public class I4jScript_Internal_447 extends Script
{
    private static final long serialVersionUID = 1L;

    @Override
    protected java.lang.Object evaluate( final java.lang.Object[] _parameters ) throws Exception
    {
        return com.install4j.runtime.util.PrimitiveWrapper
            .wrap( eval( (com.install4j.api.context.InstallerContext) _parameters[0],
                (com.install4j.api.actions.InstallAction) _parameters[1] ) );
    }

    /**
     * Scans only the direct subdirectories of /opt and stops at the first one the registry maps to
     * a known id.
     */
    private boolean eval( final com.install4j.api.context.InstallerContext context, final com.install4j.api.actions.InstallAction action ) throws Exception
    {
        try
        {
            // Look for an existing installation among the directories in /opt
            final java.io.File opt = new java.io.File( "/opt" );
            // listFiles returns null when /opt is missing or unreadable. The loop below treats
            // that as an empty list, which leads to firstInstall.
            final File[] folders = opt.listFiles(new FileFilter() {
            	
                public String getDescription() {
                    return "folders";
                }

				@Override
				public boolean accept(File pathname) {
					return pathname.isDirectory();
				}
            });

            // go through each folder
            for( final File fileEntry : folders == null ? new File[0] : folders )
            {
                // look the folder up in the application registry
                final com.install4j.api.ApplicationRegistry.ApplicationInfo appInfo = com.install4j.api.ApplicationRegistry
                    .getApplicationInfoByDir( fileEntry );
                if( appInfo != null ) // make sure we got from app registry
                {
                    // listFiles gives no ordering guarantee, so with several installations the one
                    // chosen can depend on directory order.
                    if( appInfo.getId().equals( "7439-1350-6687-7781" ) ) // check if we got FR4
                    {
                        // we got FR4 so prepare for FR4 update
                        context.setVariable( "installType", "FR4Update" );
                        context.setInstallationDirectory( fileEntry );
                        return true;
                    }
                    if( appInfo.getId().equals( "4377-9178-3996-3149" ) ) // check if we got FR3
                    {
                        // we got FR3 so prepare for FR3 update
                        context.setVariable( "installType", "FR3Update" );
                        context.setInstallationDirectory( fileEntry );
                        return true;
                    }
                }
            }

            // we didn't get any fr installs so prepare for standard/first install
            context.setVariable( "installType", "firstInstall" );
            return true;
        } catch( final Exception ex )
        {
            // Errors give false with installType left unset.
            return false;
        }
    }
}
