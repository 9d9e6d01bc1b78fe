/*
 * Checks the actions that refresh FRAM's plugins and OSGi files from templates, and those that
 * load, stop and remove instances, all within a temporary directory. The instance helper builds
 * one instance with its server record, a reactor.conf naming it and a server jar stamped 4.2.1.
 * Tests write these records with Host.encode, run actions through Host, and inspect the files and
 * the decoded instances.xml left behind.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intergral.fusionreactor.install.FusionReactorInstance;
import com.intergral.fusionreactor.install.InstanceManager;
import com.intergral.fusionreactor.install.ServerInfo;
import com.intergral.fusionreactor.installer.SetupLogger;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InstanceManagerTest
{
    @TempDir
    File dir;

    /**
     * Server type 6 with its first instance named main, the same name given to setInstanceName.
     * Files go under dir/instance/<name> and dir/<name>-server.
     */
    private FusionReactorInstance instance( final String name, final String port ) throws Exception
    {
        final ServerInfo server = new ServerInfo( 6, new File( dir, name + "-server" ) );
        server.getInstances()[0].setName( "main" );
        final FusionReactorInstance instance = new FusionReactorInstance();
        instance.setServerInfo( server );
        instance.setInstanceName( "main" );
        instance.setReactorInstanceName( name );
        instance.setWebServerPort( port );
        Host.write( dir, "instance/" + name + "/conf/reactor.conf", "name=" + name + "\n" );
        Host.jar( dir, name + "-server/lib/fusionreactor.jar", "4.2.1" );
        return instance;
    }

    @Test
    void anFr4UpdateRefreshesPluginsAndOsgiFromTheTemplates() throws Exception
    {
        Host.write( dir, "instance/FRAM/conf/reactor.conf", "name=FRAM\n" );
        Host.write( dir, "etc/conf/instance/template/plugins/monitor.jar", "plugin" );
        Host.write( dir, "etc/conf/instance/template/osgi/conf/config.ini", "osgi" );
        final String varfile = "sys.installationDir=" + dir + "\n";
        // 553 copies plugins and 554 copies OSGi files from etc/conf/instance/template into
        // instance/FRAM.
        final String out = Host.console( varfile, "I4jScript_Internal_553", "I4jScript_Internal_554" );
        assertTrue( out.contains( "I4jScript_Internal_553 -> true" ) && out.contains( "I4jScript_Internal_554 -> true" ), out );
        assertEquals( "plugin", Files.readString( new File( dir, "instance/FRAM/plugins/monitor.jar" ).toPath() ) );
        assertEquals( "osgi", Files.readString( new File( dir, "instance/FRAM/osgi/conf/config.ini" ).toPath() ) );

        // Deletes the osgi template tree. Sorting in reverse puts children before their parent,
        // and a directory can only be removed once it is empty.
        Files.walk( new File( dir, "etc/conf/instance/template/osgi" ).toPath() ).sorted( ( a, b ) -> b.compareTo( a ) ).forEach( p -> p.toFile().delete() );
        final String failed = Host.console( varfile, "I4jScript_Internal_554" );
        assertTrue( failed.contains( "I4jScript_Internal_554 -> false" ), failed );
        // The missing-template reason follows the sentence's period with no space.
        assertTrue( failed.contains( "framFailMsg = Failed to update OSGI in FRAM instance.No template" ), failed );
    }

    @Test
    void theInstancesToUninstallAreLoaded() throws Exception
    {
        Host.encode( dir, "etc/conf/instance/instances.xml", new ArrayList<>( List.of( instance( "FRAM", "8087" ), instance( "tomcat1", "8088" ) ) ) );
        final String varfile = "sys.installationDir=" + dir + "\nsys.version=4.5.0\n";
        // Two passes: the second runs after FRAM's reactor.conf is deleted, and loading must still
        // report both instances.
        for( int i = 0; i < 2; i++ )
        {
            final String out = Host.console( varfile, "I4jScript_Internal_575", "I4jScript_Internal_581", "I4jScript_Internal_576" );
            assertTrue( out.contains( "numInstances = 2" ), out );
            assertTrue( out.contains( "instMgr = com.intergral.fusionreactor.install.InstanceManager@" ), out );
            assertTrue( out.contains( "I4jScript_Internal_581 -> true" ), out );
            // and again with FRAM's reactor.conf gone
            new File( dir, "instance/FRAM/conf/reactor.conf" ).delete();
        }
    }

    @Test
    void everyInstanceButEnterpriseOnesIsUninstalled() throws Exception
    {
        // Marked with enterprise.monitor=true, this instance must survive the uninstall.
        final FusionReactorInstance enterprise = instance( "ent", "1" );
        enterprise.getProperties().setProperty( "enterprise.monitor", "true" );
        // Answers on "/", so an instance whose port points here looks running.
        final HttpServer server = Host.answering( "/" );
        try
        {
            final FusionReactorInstance running = instance( "tomcat1", String.valueOf( server.getAddress().getPort() ) );
            running.getServerInfo().getInstance( "main" ).setServiceName( "tomcat1svc" );
            // The service script appends its first argument to dir/calls, recording each call;
            // after the uninstall the file holds stop then start.
            final File launcher = Host.write( dir, "tomcat1-server/bin/tomcat1svc", "#!/bin/sh\necho $1 >> " + dir + "/calls\n" );
            launcher.setExecutable( true );
            // a running instance that its server does not know by name: stopped by hand
            final FusionReactorInstance unnamed = instance( "unnamed", running.getWebServerPort() );
            // With its server's instance unnamed, stopInstance cannot stop it and returns false.
            unnamed.getServerInfo().getInstances()[0].setName( null );
            Host.encode( dir, "etc/conf/instance/instances.xml", new ArrayList<>( List.of( enterprise, unnamed, running ) ) );
            assertFalse( InstanceManager.getManagerInstance( new File( dir, "instance" ), new SetupLogger(), new Properties() ).stopInstance( unnamed ) );

            // The input lines are console answers to the uninstaller's prompts.
            final String out = Host.run( "-c", "\ny\ny\n", "sys.installationDir=" + dir + "\nsys.version=4.5.0\n",
                "I4jScript_Internal_575", "I4jScript_Internal_580" );
            assertTrue( out.contains( "I4jScript_Internal_580 -> true" ), out );
            assertEquals( "stop\nstart\n", Files.readString( new File( dir, "calls" ).toPath() ) );
        } finally
        {
            // Stopped in finally, so a failed assertion does not leave the port bound.
            server.stop( 0 );
        }
        // Only ent is left: the other instance folders and tomcat1's server jar are gone, and
        // instances.xml keeps a single record.
        assertFalse( new File( dir, "instance/tomcat1" ).exists() || new File( dir, "instance/unnamed" ).exists() );
        assertFalse( new File( dir, "tomcat1-server/lib/fusionreactor.jar" ).exists() );
        assertTrue( new File( dir, "instance/ent" ).exists() );
        final List<FusionReactorInstance> left = Host.decode( dir, "etc/conf/instance/instances.xml" );
        assertEquals( 1, left.size() );
        assertEquals( "ent", left.get( 0 ).getReactorInstanceName() );
    }
}
