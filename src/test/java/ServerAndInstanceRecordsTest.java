/*
 * Checks the actions that register FRAM's server and instance records, collect the ports of
 * existing instances, and stamp FRAM's version during an update. earlierInstance sets up one prior
 * instance, tomcat1, with matching instances.xml and servers.xml records and a server jar stamped
 * 4.2.1. The tests then read back the encoded XML with Host.decode and the reactor.conf files
 * through properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intergral.fusionreactor.install.FusionReactorInstance;
import com.intergral.fusionreactor.install.ServerInfo;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerAndInstanceRecordsTest
{
    @TempDir
    File dir;

    /** An installation with one earlier instance, tomcat1, running in the server at server1 on port 8087. */
    private void earlierInstance() throws Exception
    {
        // Type 6 with its first instance named main, matching the instance record's
        // setInstanceName.
        final ServerInfo server = new ServerInfo( 6, new File( dir, "server1" ) );
        server.getInstances()[0].setName( "main" );
        final FusionReactorInstance instance = new FusionReactorInstance();
        instance.setServerInfo( server );
        instance.setInstanceName( "main" );
        instance.setReactorInstanceName( "tomcat1" );
        instance.setWebServerPort( "8087" );
        Host.encode( dir, "etc/conf/instance/instances.xml", new ArrayList<>( List.of( instance ) ) );
        Host.encode( dir, "etc/conf/server/servers.xml", new ArrayList<>( List.of( server ) ) );
        Host.jar( dir, "server1/lib/fusionreactor.jar", "4.2.1" );
        Host.write( dir, "instance/tomcat1/conf/reactor.conf", "name=tomcat1\n" );
    }

    /**
     * Loads a file under dir into a Properties object; the reader is closed before the result is
     * returned.
     */
    private Properties properties( final String path ) throws Exception
    {
        final Properties properties = new Properties();
        try( FileReader in = new FileReader( new File( dir, path ) ) )
        {
            properties.load( in );
        }
        return properties;
    }

    @Test
    void theFramServerAndInstanceAreRegistered() throws Exception
    {
        earlierInstance();
        Host.write( dir, "instance/FRAM/conf/reactor.conf", "name=FRAM\n" );
        // connectorPort and password from the varfile become the new FRAM record's port and
        // password.
        final String out = Host.console( "sys.installationDir=" + dir + "\nconnectorPort$Long=8088\npassword=ABC123\n",
            "I4jScript_Internal_534", "I4jScript_Internal_535" );
        assertTrue( out.contains( "I4jScript_Internal_535 -> true" ), out );

        final List<ServerInfo> servers = Host.decode( dir, "etc/conf/server/servers.xml" );
        // FRAM's server is added after server1, so it sits at index 1; its FRAM instance uses
        // dir/tomcat/lib as its shared library folder.
        assertEquals( 2, servers.size() );
        assertEquals( 6, servers.get( 1 ).getType() );
        assertEquals( new File( dir, "tomcat/lib" ).getPath(), servers.get( 1 ).getInstance( "FRAM" ).getSharedLibFolder() );

        final List<FusionReactorInstance> instances = Host.decode( dir, "etc/conf/instance/instances.xml" );
        assertEquals( 2, instances.size() );
        final FusionReactorInstance fram = instances.get( 1 );
        assertEquals( "FRAM", fram.getReactorInstanceName() );
        assertEquals( "FRAM", fram.getInstanceName() );
        assertEquals( "8088", fram.getWebServerPort() );
        assertEquals( "ABC123", fram.getPassword() );
        assertEquals( dir.getPath(), fram.getFusionReactorHome() );
        // Instance names, each followed by '|', with FRAM first and then tomcat1.
        assertEquals( "FRAM|tomcat1|", fram.getProperties().getProperty( "instancemanager.instances" ) );
        assertEquals( new File( dir, "tomcat" ).getPath(), fram.getServerInfo().getHome() );
        assertEquals( "tomcat1", instances.get( 0 ).getReactorInstanceName() );
        // Registering also stamps tomcat1's reactor.conf with the version from its server jar,
        // 4.2.1.
        assertEquals( "4.2.1", properties( "instance/tomcat1/conf/reactor.conf" ).getProperty( "fr.version" ) );
    }

    @Test
    void portsOfTheInstancesMakeThePortsConfigured() throws Exception
    {
        earlierInstance();
        final String out = Host.console( "sys.installationDir=" + dir + "\n", "I4jScript_Internal_467", "I4jScript_Internal_479" );
        // tomcat1's 8087 is collected as in use, which turns configurePorts on.
        assertTrue( out.contains( "frPortsInUse = [8087]" ), out );
        assertTrue( out.contains( "configurePorts = true" ), out );
    }

    @Test
    void anFr4UpdateStampsTheFramVersion() throws Exception
    {
        final FusionReactorInstance fram = new FusionReactorInstance();
        fram.setReactorInstanceName( "FRAM" );
        Host.encode( dir, "etc/conf/instance/instances.xml", new ArrayList<>( List.of( fram ) ) );
        // The old 4.0.2 must be replaced by 4.5.0 in both reactor.conf and the instance record.
        Host.write( dir, "instance/FRAM/conf/reactor.conf", "fr.version=4.0.2\n" );
        final String out = Host.console( "sys.installationDir=" + dir + "\n", "I4jScript_Internal_551" );
        assertTrue( out.contains( "I4jScript_Internal_551 -> true" ), out );
        assertEquals( "4.5.0", properties( "instance/FRAM/conf/reactor.conf" ).getProperty( "fr.version" ) );
        final List<FusionReactorInstance> instances = Host.decode( dir, "etc/conf/instance/instances.xml" );
        assertEquals( "4.5.0", instances.get( 0 ).getProperties().getProperty( "fr.version" ) );

        // With reactor.conf gone, the record still keeps 4.5.0 after the action runs again.
        new File( dir, "instance/FRAM/conf/reactor.conf" ).delete();
        Host.console( "sys.installationDir=" + dir + "\n", "I4jScript_Internal_551" );
        final List<FusionReactorInstance> kept = Host.decode( dir, "etc/conf/instance/instances.xml" );
        assertEquals( "4.5.0", kept.get( 0 ).getProperties().getProperty( "fr.version" ) );
    }
}
