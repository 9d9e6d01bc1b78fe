/*
 * Manages the instances recorded in instances.xml and their folders. getInstances decodes the
 * XMLEncoder list that removeInstance rewrites after deleting an instance's folder; removeInstance
 * then finds the instance's server entry and deletes the fusionreactor.jar in that server's shared
 * lib folder. Updates copy one template subtree, plugins or osgi, over an instance's folder.
 * Running state is probed over HTTP on the instance's port, while stop and start run the server's
 * service script from its home's bin folder. Every path derives from the instance folder given to
 * the factory; beyond those paths the manager holds only the logger.
 */
package com.intergral.fusionreactor.install;

import com.intergral.fusionreactor.installer.SetupLogger;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

/**
 * Lists, updates, checks, stops, starts and removes the FusionReactor instances of an installation: those listed in
 * its etc/conf/instance/instances.xml, each with its folder under instance/. The templates an update refreshes an
 * instance from are under etc/conf/instance/template/.
 */
public class InstanceManager
{
    /**
     * Holds one subfolder per instance, named by its reactor instance name; copyTemplate and
     * removeInstance resolve names against it.
     */
    private final File instanceFolder;

    private final File instancesFile;

    private final File templateFolder;

    private final SetupLogger logger;

    private InstanceManager( final File instanceFolder, final SetupLogger logger )
    {
        this.instanceFolder = instanceFolder;
        // The configuration sits beside the instance folder, under its parent. For
        // /opt/fr/instance this gives /opt/fr/etc/conf/instance/instances.xml and
        // /opt/fr/etc/conf/instance/template.
        final File instanceConf = new File( instanceFolder.getParentFile(), "etc/conf/instance" );
        this.instancesFile = new File( instanceConf, "instances.xml" );
        this.templateFolder = new File( instanceConf, "template" );
        this.logger = logger;
    }

    /**
     * @param instanceFolder the installation's instance folder
     * @param logger where failures are logged
     * @param config the configuration the caller read for the FRAM instance; the instances come from instances.xml
     */
    public static InstanceManager getManagerInstance( final File instanceFolder, final SetupLogger logger, final Properties config )
    {
        // Each call builds a new manager, and nothing is cached, so getInstances rereads
        // instances.xml on every call.
        return new InstanceManager( instanceFolder, logger );
    }

    public List<FusionReactorInstance> getInstances() throws IOException
    {
        // A missing instances.xml surfaces as FileNotFoundException, an IOException. The decoder
        // returns the single object the file holds, so the file must contain a List of instances
        // as XMLEncoder wrote it, the way removeInstance writes it.
        try( final XMLDecoder decoder = new XMLDecoder( new FileInputStream( instancesFile ) ) )
        {
            return (List<FusionReactorInstance>) decoder.readObject();
        }
    }

    /**
     * Overwrites the instance's plugins folder with the files of template/plugins; see
     * copyTemplate for what is kept.
     */
    public void pluginUpdate( final String name ) throws InstanceManagerException, IOException
    {
        copyTemplate( "plugins", name );
    }

    public void copyOsgiTemplate( final String name ) throws InstanceManagerException, IOException
    {
        copyTemplate( "osgi", name );
    }

    /**
     * @return 1 when something answers HTTP on the instance's port, 0 when nothing listens there, 2 when it can't be told
     */
    public int isInstanceRunning( final FusionReactorInstance instance )
    {
        // Without a port there is nothing to probe, so the state is unknown rather than stopped.
        if( instance.getWebServerPort() == null )
        {
            return 2;
        }
        try
        {
            final HttpURLConnection connection = (HttpURLConnection) new URL( "http://127.0.0.1:" + instance.getWebServerPort() + "/" ).openConnection();
            connection.setConnectTimeout( 5000 );
            connection.setReadTimeout( 5000 );
            // Any HTTP status, 404 or 500 included, proves that something answers. The code is
            // read only to force the request and is then ignored.
            connection.getResponseCode();
            connection.disconnect();
            return 1;
        } catch( final ConnectException e )
        {
            // A refused connection means nothing listens on the port, so the instance counts as
            // stopped.
            return 0;
        } catch( final IOException e )
        {
            // Other I/O failures leave the state unknown and are logged. These include a connect
            // or read timeout after the 5 s limits, because SocketTimeoutException is not a
            // ConnectException.
            logger.logSevere( e );
            return 2;
        }
    }

    public boolean stopInstance( final FusionReactorInstance instance )
    {
        return runService( instance, "stop" );
    }

    public boolean startInstance( final FusionReactorInstance instance )
    {
        return runService( instance, "start" );
    }

    /**
     * Deletes the instance's folder, its entry in instances.xml and the fusionreactor.jar in its server's shared lib
     * folder, where its server knows the instance.
     */
    public void removeInstance( final String name ) throws InstanceManagerException
    {
        try
        {
            // The list is read fresh, so the rewrite below keeps every other entry as the file has
            // it.
            final List<FusionReactorInstance> instances = getInstances();
            FusionReactorInstance removed = null;
            // The loop does not stop at the first match, so if several entries share the name, the
            // last one is removed.
            for( final FusionReactorInstance instance : instances )
            {
                if( name.equals( instance.getReactorInstanceName() ) )
                {
                    removed = instance;
                }
            }
            if( removed == null )
            {
                throw new InstanceManagerException( "No instance " + name + " in " + instancesFile );
            }
            // The folder is deleted first. If that fails, the IOException ends the method before
            // instances.xml is rewritten, and the file still lists the instance. A folder that is
            // already gone is no error.
            deleteTree( new File( instanceFolder, name ).toPath() );
            instances.remove( removed );
            // The whole list, minus the removed entry, is written over the old file.
            try( final XMLEncoder encoder = new XMLEncoder( new FileOutputStream( instancesFile ) ) )
            {
                encoder.writeObject( instances );
            }
            // The server instance is looked up by the name recorded on the removed entry; if
            // nothing matches, no jar is deleted.
            final ServerInstance server = removed.getServerInfo().getInstance( removed.getInstanceName() );
            if( server != null )
            {
                // Using deleteIfExists means a jar that is already gone causes no failure.
                Files.deleteIfExists( new File( server.getSharedLibFolder(), "fusionreactor.jar" ).toPath() );
            }
        } catch( final IOException e )
        {
            logger.logSevere( e );
            // Every I/O failure, whether from reading, deleting or writing, is logged and rethrown
            // as an InstanceManagerException that carries its text.
            throw new InstanceManagerException( "Could not remove instance " + name + ": " + e );
        }
    }

    private void copyTemplate( final String part, final String name ) throws InstanceManagerException, IOException
    {
        final Path template = new File( templateFolder, part ).toPath();
        final File instance = new File( instanceFolder, name );
        // The instance folder is checked before the template, so a missing instance is reported
        // even when the template is missing too.
        if( !instance.isDirectory() )
        {
            throw new InstanceManagerException( "No instance folder " + instance );
        }
        if( !Files.isDirectory( template ) )
        {
            throw new InstanceManagerException( "No template " + template );
        }
        final Path target = new File( instance, part ).toPath();
        // Files.walk starts with the template root itself, whose empty relative path resolves to
        // target, and lists each folder before its contents. So every folder exists before a file
        // is copied into it; for example, template/plugins/a/b.jar goes to
        // instance/<name>/plugins/a/b.jar.
        try( final Stream<Path> files = Files.walk( template ) )
        {
            for( final Path file : (Iterable<Path>) files::iterator )
            {
                final Path copy = target.resolve( template.relativize( file ).toString() );
                if( Files.isDirectory( file ) )
                {
                    Files.createDirectories( copy );
                }
                else
                {
                    // Template files replace same-named files; files that exist only in the
                    // instance's copy stay in place.
                    Files.copy( file, copy, StandardCopyOption.REPLACE_EXISTING );
                }
            }
        }
    }

    /**
     * Runs SERVER_HOME/bin/SERVICE_NAME with the command.
     *
     * @return whether it exited with 0; false for a server instance without a service or not found
     */
    private boolean runService( final FusionReactorInstance instance, final String command )
    {
        final ServerInfo server = instance.getServerInfo();
        final ServerInstance serverInstance = server.getInstance( instance.getInstanceName() );
        // Both a server that does not list this instance and an instance without a service end in
        // null, so neither starts a process.
        final String service = serverInstance == null ? null : serverInstance.getServiceName();
        if( service == null )
        {
            return false;
        }
        try
        {
            // inheritIO sends the script's output to the installer's own console, and waitFor
            // blocks until the script exits. For example, home /opt/tomcat, service tomcat7 and
            // command stop run /opt/tomcat/bin/tomcat7 stop.
            return new ProcessBuilder( new File( server.getHome(), "bin/" + service ).getPath(), command ).inheritIO().start().waitFor() == 0;
        } catch( final IOException e )
        {
            logger.logSevere( e );
            return false;
        } catch( final InterruptedException e )
        {
            // Restoring the interrupt flag lets callers further up still see the interruption
            // after false is returned.
            Thread.currentThread().interrupt();
            return false;
        }
    }

    private static void deleteTree( final Path root ) throws IOException
    {
        // A missing root returns quietly instead of making Files.walk throw NoSuchFileException.
        if( !Files.exists( root ) )
        {
            return;
        }
        try( final Stream<Path> files = Files.walk( root ) )
        {
            // In reverse order a child's path sorts before its parent's, because it extends the
            // parent's path. Each folder is therefore empty when Files.delete reaches it, which
            // matters because Files.delete throws on a non-empty folder.
            for( final Path file : (Iterable<Path>) files.sorted( Comparator.reverseOrder() )::iterator )
            {
                Files.delete( file );
            }
        }
    }
}
