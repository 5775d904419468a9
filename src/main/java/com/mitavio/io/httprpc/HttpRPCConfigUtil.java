/*
 * Maps RPC service interfaces to implementation class names and creates instances of them, using
 * settings read from one XML file per project. getUtil hands out one shared instance per project
 * name. getService asks mappingServiceName for a class name: that method may reload the file,
 * looks the interface up in the loaded service table, and otherwise falls back to the interface's
 * DefaultRPCServiceImpl or ServerInvoking annotation. readConfigFromXML clears the four
 * collections and refills them through docExplain. When the file cannot be read, it loads a built
 * default document instead and writes it out if no file exists. The cache policy decides whether
 * the file is read once or on every lookup.
 */
package com.mitavio.io.httprpc;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class HttpRPCConfigUtil {

    private Logger log = Logger.getLogger(HttpRPCConfigUtil.class.getName());

    /**
     * Registry of instances keyed by project name; getUtil adds entries and nothing removes them,
     * so each project's settings live as long as the class.
     */
    private static Map<String, HttpRPCConfigUtil> mappings =
            new Hashtable<String, HttpRPCConfigUtil>();

    /**
     * Joined as <folder>/.<project>/rpc_config.xml; for project demo with no folder property, this
     * is the user home followed by .demo/rpc_config.xml.
     */
    private static final String RPC_MANAGER_FILE_NAME = "rpc_config.xml";
    /**
     * With policy 0, every lookup and accessor re-reads the file; with policy 1, the file is read
     * once and mappings taken from annotations are also kept in services.
     */
    public static final int RPC_CACHE_POLICY_NOCACHE = 0;
    public static final int RPC_CACHE_POLICY_FIRSTAVILABLE = 1;

    public static final String PROPERTY_PRCMAPPING_CACHE_POLICY =
            "PROPERTY_PRCMAPPING_CACHE_POLICY";
    public static final String PROPERTY_RPCMAPPING_DEBUG =
            "PROPERTY_RPCMAPPING_DEBUG";
    public static final String PROPERTY_RPCMAPPING_LISTENER =
            "PROPERTY_RPCMAPPING_LISTENER";

    /**
     * Expected layout: root http-rpc-manager holding properties/value with a key attribute,
     * session-listeners/listener, service-mappings/service with an interface attribute, and
     * server-pusher/pusher; docExplain finds elements by tag name anywhere in the document, not by
     * this nesting.
     */
    public static final String XML_ROOT_NODENAME = "http-rpc-manager";
    public static final String XML_PROPERTIES_NODENAME = "properties";
    public static final String XML_PROPERTIES_VALUE_NODENAME = "value";
    public static final String XML_PROPERTIES_VALUE_ATTRIBNAME    = "key";
    public static final String XML_SESSIONLISTENER_NODENAME = "session-listeners";
    public static final String XML_SESSIONLISTENER_LISTENER_NODENAME = "listener";
    public static final String XML_SERVICEMAPPING_NODENAME =  "service-mappings";
    public static final String XML_SERVICEMAPPING_SERVICE_NODENAME = "service";
    public static final String XML_SERVICEMAPPING_SERVICE_ATTRIBNAME = "interface";
    
    public static final String XML_SERVERPUSHER_NODENAME = "server-pusher";
    public static final String XML_SERVERPUSHER_PUSHER_NODENAME = "pusher";

    private boolean debug = false;
    /**
     * Starts at policy 1 so the first lookup loads the file; after a load, the file's cache policy
     * property replaces it, and the built default document sets it to 0.
     */
    private int policy = RPC_CACHE_POLICY_FIRSTAVILABLE;

    /**
     * Set after the first readConfigFromXML even when that read fell back to defaults; together
     * with policy 1 it stops any further reads.
     */
    private boolean xmlLoaded = false;

    private Properties utilPros = new Properties();
    private Set<String> listeners = new HashSet<String>();
    private String projectName;
    private File projectFolder;
    private Set<String> pushers = new HashSet<String>();
    private Map<String, String> services = new HashMap<String, String>();

    private HttpRPCConfigUtil(String projectName) {

        this.projectName = projectName;
        // The folder comes from the system property HTTP_RPC_MAPPING_FOLDER.<projectName>; when
        // that property is unset, the folder stays null and readConfigFromXML and saveConfig use
        // the user home.
        String folder = System.getProperty("HTTP_RPC_MAPPING_FOLDER." + projectName);
        this.projectFolder = folder == null ? null : new File(folder);
    }

    /**
     * Synchronized on the class so that concurrent callers asking for a new project get the same
     * instance; a null project name is replaced by a fixed default name.
     */
    public static synchronized HttpRPCConfigUtil getUtil(String projectName) {

        if (projectName == null) {
            projectName = "nazca";
        }

        HttpRPCConfigUtil map = mappings.get(projectName);

        if (map == null) {
            map = new HttpRPCConfigUtil(projectName);
            mappings.put(projectName, map);
        }

        return map;
    }

    public void setDebug(boolean flag) {
        debug = flag;
    }

    public void setCachePolicy(int policy) {
        this.policy = policy;
    }

    /**
     * Resolves the implementation name and creates it through its accessible no-argument
     * constructor. A NoClassDefFoundError is printed and null is returned. Any other Throwable,
     * such as an unknown class name or a failing constructor, is logged and rethrown as
     * HttpRPCMappingException with the class-not-found code.
     */
    public <T> T getService(Class<T> serviceClass) throws HttpRPCMappingException {

        T o = null;

        try {

            String aService = this.mappingServiceName(serviceClass);
            o = (T) Class.forName(aService).newInstance();

        } catch (NoClassDefFoundError e) {
            // This clause has to stay before the Throwable clause; in the other order it would be
            // unreachable and would not compile.
            System.err.println("Failed to map serveice <" + serviceClass.getName() + ">");
            e.printStackTrace();
        } catch (Throwable exp) {
            exp.printStackTrace();
            log.log(Level.SEVERE, "Can't get service(" + serviceClass.getName() + ")", exp);
            throw new HttpRPCMappingException(HttpRPCMappingException.SERVICE_LOADING_EXCEPTION_CLASSNOTFOUND, exp.getMessage());
        }

        return o;
    }

    /**
     * Returns the implementation class name for the interface, or null when neither the loaded
     * table nor the annotations supply one.
     */
    private synchronized String mappingServiceName(Class serviceClass) {

        String serviceName = serviceClass.getName();

        // Reloads when caching is off or nothing has been loaded yet; under policy 1, after the
        // first load, this whole block is skipped.
        if (this.policy == RPC_CACHE_POLICY_NOCACHE || !this.xmlLoaded) {

            try {

                log.log(Level.INFO, "loading service manager config properties...");
                readConfigFromXML(projectFolder, projectName, RPC_MANAGER_FILE_NAME);

                String s = this.utilPros.getProperty(PROPERTY_PRCMAPPING_CACHE_POLICY);

                // A missing or non-numeric policy value makes parseInt throw, and the policy then
                // stays as it was.
                try {
                    this.setCachePolicy(Integer.parseInt(s));
                } catch (Exception e) {
                }

                String d = this.utilPros.getProperty(PROPERTY_RPCMAPPING_DEBUG);

                // Debug logging is on only for the text true in any letter case; a missing value
                // turns it off.
                if ("true".equalsIgnoreCase(d)) {
                    this.setDebug(true);
                } else {
                    this.setDebug(false);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                log.log(Level.WARNING, "loading service manager config properties failed! try create new default one...");
                try {
                    saveConfig(buildDefaultServiceConfig(), projectFolder, projectName, RPC_MANAGER_FILE_NAME);
                    log.info("creating new service manager config file succeed!...");
                } catch (Exception exp) {
                    log.log(Level.SEVERE, "creating new service manager config file failed! using default...[debug]=true; [policy]=no_cache");
                }
            }
        }

        String srv_impl = this.services.get(serviceName);

        // With no table entry, both annotations are consulted, and if both are present
        // ServerInvoking wins because it is checked second; HttpRPCTokenVerifier, for example,
        // resolves to HttpRPCTokenVerifierImpl this way.
        if (srv_impl == null) {

            Annotation ann =
                    serviceClass.getAnnotation(com.mitavio.io.httprpc.DefaultRPCServiceImpl.class);

            if (ann != null) {
                DefaultRPCServiceImpl defaultImpl = (DefaultRPCServiceImpl) ann;
                srv_impl = defaultImpl.implClass();

                // Only policy 1 stores the fallback; under policy 0 the table is cleared on the
                // next reload anyway.
                if (this.policy == RPC_CACHE_POLICY_FIRSTAVILABLE) {
                    services.put(serviceName, srv_impl);
                }
            }

            Annotation srvt =
                    serviceClass.getAnnotation(com.mitavio.io.httprpc.ServerInvoking.class);

            if (srvt != null) {
                ServerInvoking si = (ServerInvoking) srvt;

                // ServerInvoking is used only when its method is SERVICE_MAPPING; a REMOTE_EJB
                // annotation leaves the earlier result in place.
                if (si.method().equals(InvokingMethod.SERVICE_MAPPING)) {
                    srv_impl = si.identifier();

                    if (this.policy == RPC_CACHE_POLICY_FIRSTAVILABLE) {
                        services.put(serviceName, srv_impl);
                    }
                }
            }
        }

        if (debug) {
            log.log(Level.INFO, "mapping:" + serviceName + "  -->  " + srv_impl);
        }


        return srv_impl;
    }

    /**
     * Loads the config into the shared collections; under policy 1 it does work at most once per
     * instance, and under policy 0 each call re-reads the file.
     */
    private synchronized void readConfigFromXML(File folder, String prjName, String fileName) {

        if (this.policy == HttpRPCConfigUtil.RPC_CACHE_POLICY_FIRSTAVILABLE && this.xmlLoaded) {
            return;
        }

        if (folder == null) {
            folder = new File(System.getProperty("user.home"));
        }

        File file = new File(folder, "." + prjName + File.separator + fileName);
        
        // Clearing before parsing makes a reload replace the previous contents instead of merging
        // with them, so entries removed from the file disappear from the collections.
        listeners.clear();
        pushers.clear();
        utilPros.clear();
        services.clear();

        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // blocks external DTDs and entities in the config file
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(file);

            this.docExplain(doc);

        } catch (Exception ex) {

            // Any read or parse failure, not only a missing file, rebuilds the default config; it
            // is written to disk only when no file exists yet.
            if (ex instanceof FileNotFoundException) {
                log.info("config file not found, create one.");
            }

            Document doc = buildDefaultServiceConfig();

            docExplain(doc);

            if (!file.exists()) {
                saveConfig(doc, folder, prjName, fileName);
            }
        }

        // Set even after falling back to defaults, so under policy 1 a broken file is not read
        // again.
        this.xmlLoaded = true;
    }

    /**
     * Copies the DOM into the shared collections; exceptions are printed and swallowed, so a
     * malformed element ends processing there and keeps only what was read before it.
     */
    private void docExplain(Document doc) {

        try {

            Element element = doc.getDocumentElement();

            NodeList valueNodes = doc.getElementsByTagName(XML_PROPERTIES_VALUE_NODENAME);

            for (int i = 0; i < valueNodes.getLength(); i++) {
                Node node = valueNodes.item(i);
                String content = node.getTextContent();
                NamedNodeMap nodeMap = node.getAttributes();

                // Takes the first attribute whatever its name, so each value element is expected
                // to carry exactly the key attribute; a value element with no attributes throws
                // and ends the parse.
                String key =
                        nodeMap.item(0).getNodeValue();

                utilPros.setProperty(key, content);
            }

            NodeList lsnsNode = element.getElementsByTagName(XML_SESSIONLISTENER_LISTENER_NODENAME);

            for (int i = 0; i < lsnsNode.getLength(); i++) {
                Node node = lsnsNode.item(i);
                listeners.add(node.getTextContent());
            }

            // The default session listener is added after the configured ones; being a set, the
            // collection keeps one copy if the file already lists it.
            listeners.add(DefaultHttpRPCServerSessionListener.class.getName());

            NodeList srvMappingNode = element.getElementsByTagName(XML_SERVICEMAPPING_SERVICE_NODENAME);

            for (int i = 0; i < srvMappingNode.getLength(); i++) {

                Node node = srvMappingNode.item(i);
                String content = node.getTextContent();
                NamedNodeMap map = node.getAttributes();
                String key =
                        map.getNamedItem(XML_SERVICEMAPPING_SERVICE_ATTRIBNAME).getNodeValue();

                // If two service elements name the same interface, the later one in document order
                // wins.
                services.put(key, content);
            }

            NodeList pusherNode = element.getElementsByTagName(XML_SERVERPUSHER_PUSHER_NODENAME);

            for (int i = 0; i < pusherNode.getLength(); i++) {

                Node node = pusherNode.item(i);
                pushers.add(node.getTextContent());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the document to <folder>/.<project>/<fileName> and creates missing parent folders;
     * errors are printed and not rethrown, so callers cannot tell whether the file was written.
     */
    private void saveConfig(Document doc, File folder, String prjName, String fileName) {

        if (folder == null) {
            folder = new File(System.getProperty("user.home"));
        }

        try {

            TransformerFactory transFac = TransformerFactory.newInstance();

            Transformer transformer = transFac.newTransformer();

            DOMSource domSource = new DOMSource(doc);

            File file = new File(folder, "." + prjName + File.separator + fileName);

            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            if (!file.exists()) {
                file.createNewFile();
            }

            StreamResult outputTarget = new javax.xml.transform.stream.StreamResult(file);

            transformer.transform(domSource, outputTarget);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the default document: cache policy 0, debug false, the default session listener, one
     * service mapping from testClass to testIMPL and one pusher entry. As a side effect it
     * replaces utilPros with those two properties and resets listeners. If the builder fails, it
     * returns null.
     */
    private Document buildDefaultServiceConfig() {

        Document doc = null;

        try {
            DocumentBuilderFactory dbf =
                    DocumentBuilderFactory.newInstance();

            DocumentBuilder db = dbf.newDocumentBuilder();

            doc = db.newDocument();

            Element root = doc.createElement(XML_ROOT_NODENAME);
            doc.appendChild(root);
            Element propertiesNode = doc.createElement(XML_PROPERTIES_NODENAME);

            root.appendChild(propertiesNode);

            utilPros = new Properties();
            utilPros.setProperty(PROPERTY_PRCMAPPING_CACHE_POLICY,
                    String.valueOf(RPC_CACHE_POLICY_NOCACHE));
            utilPros.setProperty(PROPERTY_RPCMAPPING_DEBUG,
                    "false");

            Set<Object> keys = utilPros.keySet();

            // The order of value elements follows the Properties key set, which has no fixed
            // order.
            for (Object key : keys) {

                String value = utilPros.getProperty((String) key);

                Element valueNode = doc.createElement(XML_PROPERTIES_VALUE_NODENAME);
                valueNode.setAttribute(XML_PROPERTIES_VALUE_ATTRIBNAME, (String) key);
                valueNode.setTextContent(value);
                propertiesNode.appendChild(valueNode);
            }

            Element listenersNode = doc.createElement(XML_SESSIONLISTENER_NODENAME);
            root.appendChild(listenersNode);
            listeners.clear();
            listeners.add(DefaultHttpRPCServerSessionListener.class.getName());

            for (String lis : listeners) {

                Element listenerNode = doc.createElement(XML_SESSIONLISTENER_LISTENER_NODENAME);
                listenerNode.setTextContent(lis);
                listenersNode.appendChild(listenerNode);

            }

            Element mapsNode = doc.createElement(XML_SERVICEMAPPING_NODENAME);
            root.appendChild(mapsNode);
            Element mapNode = doc.createElement(XML_SERVICEMAPPING_SERVICE_NODENAME);
            mapNode.setAttribute(XML_SERVICEMAPPING_SERVICE_ATTRIBNAME, "testClass");
            mapNode.setTextContent("testIMPL");
            mapsNode.appendChild(mapNode);

            Element pushersNode = doc.createElement(XML_SERVERPUSHER_NODENAME);
            root.appendChild(pushersNode);
            Element puNode = doc.createElement(XML_SERVERPUSHER_PUSHER_NODENAME);
            puNode.setTextContent("test pusher");
            pushersNode.appendChild(puNode);

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return doc;
    }

    /**
     * Reloads according to the policy, then returns a copy of the internal set; a later reload
     * does not change the returned copy.
     */
    public Set<String> getListeners() {
        
        synchronized (this) {
            this.readConfigFromXML(projectFolder, projectName, RPC_MANAGER_FILE_NAME);

            return new HashSet<String>(listeners);
        }
    }

    /**
     * Reloads according to the policy and returns the internal set itself, so a later reload
     * clears and refills the object the caller holds.
     */
    public Set<String> getPushers() {

        this.readConfigFromXML(projectFolder, projectName, RPC_MANAGER_FILE_NAME);

        return pushers;
    }

    /**
     * Like getPushers, returns the live table, which reloads and, under policy 1, fallback lookups
     * change.
     */
    public Map<String, String> getServices() {

        this.readConfigFromXML(projectFolder, projectName, RPC_MANAGER_FILE_NAME);

        return services;
    }
}
