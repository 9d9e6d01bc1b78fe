package com.intergral.fusionreactor.install;

import java.io.File;
import java.util.Properties;

/**
 * A FusionReactor instance as etc/conf/instance/instances.xml lists it.
 */
public class FusionReactorInstance
{
    private String webServerPort;

    private ServerInfo serverInfo;

    private String instanceName;

    private String reactorInstanceName;

    private String password;

    private String fusionReactorHome;

    private Properties properties = new Properties();

    public String getWebServerPort()
    {
        return webServerPort;
    }

    public void setWebServerPort( final String webServerPort )
    {
        this.webServerPort = webServerPort;
    }

    public ServerInfo getServerInfo()
    {
        return serverInfo;
    }

    public void setServerInfo( final ServerInfo serverInfo )
    {
        this.serverInfo = serverInfo;
    }

    /**
     * @return the name of the server instance this instance runs in
     */
    public String getInstanceName()
    {
        return instanceName;
    }

    public void setInstanceName( final String instanceName )
    {
        this.instanceName = instanceName;
    }

    /**
     * @return the name of this instance, its folder under instance/
     */
    public String getReactorInstanceName()
    {
        return reactorInstanceName;
    }

    public void setReactorInstanceName( final String reactorInstanceName )
    {
        this.reactorInstanceName = reactorInstanceName;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword( final String password )
    {
        this.password = password;
    }

    /**
     * Kept as a path: XMLEncoder can't write a File.
     */
    public String getFusionReactorHome()
    {
        return fusionReactorHome;
    }

    public void setFusionReactorHome( final String fusionReactorHome )
    {
        this.fusionReactorHome = fusionReactorHome;
    }

    public void setFusionReactorHome( final File fusionReactorHome )
    {
        setFusionReactorHome( fusionReactorHome.getPath() );
    }

    /**
     * @return the instance's configuration, its reactor.conf
     */
    public Properties getProperties()
    {
        return properties;
    }

    public void setProperties( final Properties properties )
    {
        this.properties = properties;
    }
}
