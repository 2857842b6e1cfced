package org.cocos2dx.plugin;

import java.util.Hashtable;

/**
 * Stand-in for the cocos2d-x plug-in framework's in-app-purchase protocol: the methods that the
 * plug-ins implement.
 */
public interface InterfaceIAP {
    void configDeveloperInfo(Hashtable<String, String> cpInfo);

    void payForProduct(Hashtable<String, String> info);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();
}
