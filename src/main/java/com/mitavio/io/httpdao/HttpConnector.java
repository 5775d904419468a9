/*
 * Moves RPC requests and responses over HTTP POST for both client and servlet sides. On the
 * client, the send methods serialize an HttpRPCRequest, either as Base64 of Java serialization or
 * as JSON, and attach the session cookie and agent header from the URL's HttpClientContext.
 * analysisResponse then decodes the reply and updates that context's session. On the server,
 * decodeRequest reverses the encoding and serverSendResponse writes the reply. In stream mode the
 * body is the encoded object followed by raw bytes, and a length header tells the reader where the
 * object ends so the rest can be handed on as a stream.
 */
package com.mitavio.io.httpdao;

import com.cedarsoftware.util.io.JsonIoException;
import com.cedarsoftware.util.io.JsonReader;
import com.cedarsoftware.util.io.JsonWriter;
import com.mitavio.codec.Base64;
import com.mitavio.io.httprpc.HttpRPC;
import com.mitavio.io.httprpc.HttpRPCClientInputStream;
import com.mitavio.io.httprpc.HttpRPCException;
import com.mitavio.io.httprpc.HttpRPCRequest;
import com.mitavio.io.httprpc.HttpRPCResponse;
import com.mitavio.io.httprpc.HttpRPCStreamListener;
import com.mitavio.io.httprpc.SerializeMethod;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class HttpConnector {

    /**
     * Header names and values shared by both sides. NAZCA_PRC_NONESTREAM_LENGTH carries the byte
     * length of the encoded object that comes before any raw stream data.
     */
    public static final String NAZCA_AGENT_KEY = "User-Agent";
    public static final String NAZCA_BINDING = "Nazca-Binding";
    public static final String NAZCA_AGENT_VALUE = "nazca";
    public static final String NAZCA_MAGIC_WORD_KEY = "Nazca-Content";
    public static final String NAZCA_TOKEN = "NAZCA_TOKEN";
    public static final String NAZCA_RPC_STREAM_START = "NAZCA_RPC_STREAM_START";
    public static final String NAZCA_RPC_STREAM_KEY = "Nazca-Streaming";
    public static final String NAZCA_RPC_STREAM_VALUE_TRUE = "true";
    public static final String NAZCA_PRC_NONESTREAM_LENGTH = "Nazca-NoneStream-length";
    public static final String NAZCA_PRC_SERIALIZE_METHOD = "NAZCA_PRC_SERIALIZE_METHOD";

    /**
     * When true, a request travels as a Base64 string in the Nazca-Content header instead of the
     * body; decodeRequest and every client sender check the same flag, so both ends must agree.
     */
    private static boolean useHeaderProperty = false;

    /**
     * Loads for the JSON reader only the classes that NazcaInputStream reads too. A refused class is not
     * reported as ClassNotFoundException, which the reader would answer by trying another class loader.
     */
    private static final ClassLoader JSON_CLASS_LOADER = new ClassLoader(HttpConnector.class.getClassLoader()) {
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (!NazcaInputStream.isWireClass(name)) {
                throw new JsonIoException("Class not allowed in an RPC message: " + name);
            }
            return super.loadClass(name, resolve);
        }
    };

    /**
     * FAIL_ON_UNKNOWN_TYPE makes the reader throw on a type it cannot load instead of building a
     * plain map, and every type lookup goes through JSON_CLASS_LOADER.
     */
    private static Object inputStream2ObjectByJson(InputStream is, int length) throws IOException, ClassNotFoundException {
        Map<String, Object> args = new HashMap<String, Object>();
        args.put(JsonReader.CLASSLOADER, JSON_CLASS_LOADER);
        args.put(JsonReader.FAIL_ON_UNKNOWN_TYPE, true);
        JsonReader jr = new JsonReader(is, args);
        return jr.readObject();
    }

    /**
     * Decodes one object from the stream. With length -1 it consumes the whole stream; otherwise
     * it stops after exactly length bytes. The binary form is Base64 of Java serialization read
     * back through NazcaInputStream, and an empty body yields null.
     */
    private static Object inputStream2Object(SerializeMethod sm, InputStream connIs, int length) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bos = null;
        NazcaInputStream ois = null;
        Object o = null;
        int perRound = 1024;
        bos = new ByteArrayOutputStream();
        byte buffer[] = new byte[perRound];
        int len = -1;
        if (length == -1) {
            // The whole body is buffered before Base64 decoding because decoding needs the
            // complete text.
            if (sm.equals(SerializeMethod.BINARY)) {
                while ((len = connIs.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                byte[] raw = bos.toByteArray();
                if (raw.length > 0) {
                    ois = new NazcaInputStream(new ByteArrayInputStream(Base64.decode(raw)));
                    o = ois.readObject();
                }
                return o;
            } else if (sm.equals(SerializeMethod.JSON)) {
                // JSON is read straight from the connection without buffering.
                JsonReader jr = new JsonReader(connIs);
                return jr.readObject();
            } else
                return null;
        } else {
            int count = 0;
            // A full read of the buffer may overshoot only once count + 1024 reaches length, so
            // from then on reads are capped at length - count. Example: with length 2500 and full
            // reads, count reaches 1024 and then 2048; since 2048 + 1024 >= 2500, the inner loop
            // asks for at most 452 more bytes.
            if (buffer.length < length) {
                while ((len = connIs.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                    count += len;
                    // read only the remaining bytes of the object, the rest of the stream belongs to the caller
                    if (count + buffer.length >= length) {
                        while (count < length && (len = connIs.read(buffer, 0, length - count)) != -1) {
                            bos.write(buffer, 0, len);
                            count += len;
                        }
                        break;
                    }
                }
            } else {
                // For length up to 1024, each read asks only for what is left, so stream bytes
                // after the object are never consumed; with length 0 the loop ends after one
                // zero-byte read.
                while ((len = connIs.read(buffer, 0, length - count)) != -1) {
                    bos.write(buffer, 0, len);
                    count += len;
                    if (count == length) {
                        break;
                    }
                }
            }
            byte[] raw = bos.toByteArray();
            if (raw.length > 0) {
                ois = new NazcaInputStream(new ByteArrayInputStream(Base64.decode(raw)));
                o = ois.readObject();
            }
            return o;
        }
    }

    /**
     * Used only in header mode: Java-serializes the object and returns it as one Base64 string
     * with no line breaks.
     */
    private static String objectToString(Object obj) throws Exception {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(obj);
            return Base64.encodeToString(baos.toByteArray(), false);
        } finally {
            if (baos != null)
                baos.close();
            if (oos != null)
                oos.close();
        }
    }

    /**
     * Inverse of objectToString, reading back through NazcaInputStream; the stream is closed even
     * when reading fails.
     */
    public static Object stringToObject(String encoded) throws Exception {
        NazcaInputStream ois = null;
        try {
            ois = new NazcaInputStream(new ByteArrayInputStream(Base64.decodeFast(encoded)));
            return ois.readObject();
        } finally {
            if (ois != null)
                ois.close();
        }
    }

    /**
     * Posts the request and hands back the raw response stream without reading headers or decoding
     * anything, so the caller owns and must close it. The connect timeout is fixed at 30 seconds,
     * not taken from the context.
     */
    public static InputStream buildConnection(URL url, HttpRPCRequest request) throws Exception {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        InputStream connIs = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            HttpClientContext context = HttpClientContextManager.getManager().getContext(url);
            conn.setDoOutput(true);
            // The cookie is sent only once the context has a non-blank session id, so the server
            // sees the client's earlier session.
            if (context.getUserHttpSession() != null && context.getUserHttpSession().trim().length() > 0) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + context.getUserHttpSession());
            }
            conn.setRequestProperty(NAZCA_AGENT_KEY, NAZCA_AGENT_VALUE);

            if (useHeaderProperty) {
                String content = objectToString(request);
                conn.setRequestProperty(NAZCA_MAGIC_WORD_KEY, content);
            } else {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(request);
                conn.getOutputStream().write(Base64.encodeToByte(baos.toByteArray(), false));
            }
            connIs = conn.getInputStream();
            return connIs;
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
        }
    }

    /**
     * The request object is always sent in binary form, whatever slmtd says, followed by the bytes
     * of is. The listeners get progress after each 1024-byte chunk of the stream part.
     */
    public static HttpRPCResponse sendHttpRequestStream(URL url, HttpRPCRequest request, InputStream is, List<HttpRPCStreamListener> listeners, SerializeMethod slmtd, int timeout)
            throws Exception {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        InputStream connIs = null;
        OutputStream os = null;
        int totalContentLength = 0;
        if (listeners == null) {
            listeners = Collections.EMPTY_LIST;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            HttpClientContext context = HttpClientContextManager.getManager().getContext(url);
            if (context.getUserHttpSession() != null && context.getUserHttpSession().trim().length() > 0) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + context.getUserHttpSession());
            }
            conn.setRequestProperty(NAZCA_AGENT_KEY, NAZCA_AGENT_VALUE);
            conn.setRequestProperty(NAZCA_RPC_STREAM_KEY, NAZCA_RPC_STREAM_VALUE_TRUE);
            conn.setRequestProperty(NAZCA_PRC_SERIALIZE_METHOD, SerializeMethod.BINARY.toString());

            if (useHeaderProperty) {
                String content = objectToString(request);
                conn.setRequestProperty(NAZCA_MAGIC_WORD_KEY, content);
            } else {
                baos = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(baos);
                oos.writeObject(request);
                byte[] base64ed = Base64.encodeToByte(baos.toByteArray(), false);
                // Fixed-length streaming sends the body as it is written instead of buffering it;
                // the length is the encoded object plus what is.available() reports at this
                // moment.
                if (is != null) {
                    totalContentLength = base64ed.length + is.available();
                    conn.setFixedLengthStreamingMode(totalContentLength);
                }
                // Lets the server stop reading the object where the raw stream begins.
                conn.setRequestProperty(NAZCA_PRC_NONESTREAM_LENGTH, String.valueOf(base64ed.length));

                conn.setDoOutput(true);
                os = conn.getOutputStream();

                os.write(base64ed, 0, base64ed.length);
            }
            int totalSent = 0;
            // The divisor is clamped to 1 to avoid division by zero. Example: with 2048 bytes
            // available, listeners see 0.5 after the first chunk and 1.0 after the second.
            int totalToSend = is == null ? 0 : is.available();
            if (totalToSend < 1) {
                totalToSend = 1;
            }
            byte[] buffer = new byte[1024];
            int len = 0;
            while (is != null && (len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
                totalSent += len;
                for (HttpRPCStreamListener lis : listeners) {
                    lis.onSent(totalSent, (float) totalSent / totalToSend);
                }
            }
            // The response is read only after the whole upload has been written.
            return analysisResponse(conn, context);
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
            if (connIs != null)
                connIs.close();
        }
    }

    /**
     * Uses the per-URL context's defaults, which start as BINARY and 20 seconds.
     */
    public static HttpRPCResponse sendHttpRequest(URL url, HttpRPCRequest request) throws Exception {
        HttpClientContext context = HttpClientContextManager.getManager().getContext(url);
        return sendHttpRequest(url, request, context.getDefaultSerialMthd(), context.getDefaultConnectTimeout());
    }

    public static HttpRPCResponse sendHttpRequest(URL url, HttpRPCRequest request, SerializeMethod slmtd, int timeout) throws Exception {

        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(timeout);
            HttpClientContext context = HttpClientContextManager.getManager().getContext(url);
            if (context.getUserHttpSession() != null && context.getUserHttpSession().trim().length() > 0) {
                conn.setRequestProperty("Cookie", "JSESSIONID=" + context.getUserHttpSession());
            }
            conn.setRequestProperty(NAZCA_AGENT_KEY, NAZCA_AGENT_VALUE);
            conn.setRequestProperty(NAZCA_PRC_SERIALIZE_METHOD, slmtd.toString());

            if (useHeaderProperty) {
                String content = objectToString(request);
                conn.setRequestProperty(NAZCA_MAGIC_WORD_KEY, content);
            } else {
                conn.setDoOutput(true);
                // A method other than BINARY or JSON writes no body at all.
                if (slmtd.equals(SerializeMethod.BINARY)) {
                    baos = new ByteArrayOutputStream();
                    oos = new ObjectOutputStream(baos);
                    oos.writeObject(request);
                    byte[] base64ed = Base64.encodeToByte(baos.toByteArray(), false);
                    conn.getOutputStream().write(base64ed);
                } else if (slmtd.equals(SerializeMethod.JSON)) {
                    // Closing the writer also closes the connection's output stream, which ends
                    // the request body.
                    JsonWriter jw = new JsonWriter(conn.getOutputStream());
                    try {
                        jw.write(request);
                    } finally {
                        jw.close();
                    }
                }

            }
            return analysisResponse(conn, context);
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
        }
    }

    /**
     * Reads the reply headers, decodes the response object, stores the server's session id in the
     * context and, for streamed replies, leaves the unread bytes as the return value. It throws
     * when the decoded object is not an HttpRPCResponse.
     */
    private static HttpRPCResponse analysisResponse(HttpURLConnection conn, HttpClientContext context) throws Exception {
        InputStream connIs = null;
        Map<String, List<String>> header = conn.getHeaderFields();
        int objLength = -1;
        boolean streaming = false;
        int contentLgth = -1;
        Object obj = null;
        SerializeMethod sm;
        // The method header is missing on servers that do not send it, so BINARY is assumed; an
        // unknown name makes Enum.valueOf throw IllegalArgumentException.
        List<String> smHeader = header.get(NAZCA_PRC_SERIALIZE_METHOD);
        if (smHeader == null || smHeader.size() < 1) {
            sm = SerializeMethod.BINARY;
        } else {
            sm = Enum.valueOf(SerializeMethod.class, header.get(NAZCA_PRC_SERIALIZE_METHOD).get(0));
        }
        // Each missing or malformed header leaves its default (-1 or false); the exceptions are
        // swallowed on purpose.
        try {
            contentLgth = Integer.parseInt(header.get("Content-Length").get(0));
        } catch (Exception e) {

        }
        try {
            streaming = Boolean.valueOf(header.get(NAZCA_RPC_STREAM_KEY).get(0));
        } catch (Exception e) {

        }
        try {
            objLength = Integer.parseInt(header.get(NAZCA_PRC_NONESTREAM_LENGTH).get(0));
        } catch (Exception e) {

        }
        connIs = conn.getInputStream();

        // A streamed reply is decoded only up to objLength bytes so the rest stays unread on
        // connIs.
        if (streaming) {
            obj = inputStream2Object(sm, connIs, objLength);
        } else
            obj = inputStream2Object(sm, connIs, -1);

        if (obj instanceof HttpRPCResponse) {
            HttpRPCResponse resp = (HttpRPCResponse) obj;
            // A JSESSIONID cookie from this reply wins over the session id carried inside the
            // response. Both go through setUserHttpSession, so the listeners hear about new or
            // changed sessions.
            String httpSession = extractSessionID(header);
            if (httpSession == null) {
                context.setUserHttpSession(resp.getServerSession());
            } else {
                context.setUserHttpSession(httpSession);
            }

            // The remaining byte count is Content-Length minus the object part. Example: 10000 -
            // 600 gives a 9400-byte stream.
            if (streaming) {
                resp.setValue(HttpRPC.HTTP_RPC_RETURN, new HttpRPCClientInputStream(connIs, contentLgth - objLength));
            }
            return resp;
        } else
            throw new Exception("httpRPC get object not HttpRPCResponse,wired?");
    }

    /**
     * Returns the value of the first Set-Cookie header that starts with JSESSIONID, taken between
     * the first '=' and the first ';'. Example: "JSESSIONID=abc; Path=/" gives "abc". A cookie
     * without ';' throws inside and yields null.
     */
    private static String extractSessionID(Map<String, List<String>> header) {
        try {
            List<String> cookies = header.get("Set-Cookie");
            if (cookies == null)
                return null;
            for (String value : cookies) {
                if (value.trim().startsWith("JSESSIONID")) {
                    return value.trim().substring(value.indexOf("=") + 1, value.indexOf(";"));
                }
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when the User-Agent is not the RPC agent value, so callers can treat that as a
     * non-RPC request. It also returns null when the decoded object is not an HttpRPCRequest.
     * Otherwise the servlet's request URL is set on the decoded request.
     */
    public static HttpRPCRequest decodeRequest(HttpServletRequest request) throws Exception {
        String magicWord = request.getHeader(NAZCA_AGENT_KEY);
        String useStream = request.getHeader(NAZCA_RPC_STREAM_KEY);
        String smStr = request.getHeader(NAZCA_PRC_SERIALIZE_METHOD);

        SerializeMethod slmethod = null;
        // The method header is parsed before the agent check, so an unknown name throws
        // IllegalArgumentException even for a plain request.
        if (smStr == null) {
            slmethod = SerializeMethod.BINARY;
        } else {
            slmethod = Enum.valueOf(SerializeMethod.class, smStr);
        }

        if (!NAZCA_AGENT_VALUE.equals(magicWord)) {
            return null;
        } else {
            HttpRPCRequest req = null;
            Object o = null;
            InputStream connIs = null;
            if (useHeaderProperty) {
                o = stringToObject(request.getHeader(NAZCA_MAGIC_WORD_KEY));
            } else {
                int length = -1;
                // In stream mode only the object part is read and the rest of the body stays in
                // the servlet input. A bad length header is printed and leaves -1, which reads the
                // whole body as the object.
                if (NAZCA_RPC_STREAM_VALUE_TRUE.equals(useStream)) {
                    try {
                        length = Integer.parseInt(request.getHeader(HttpConnector.NAZCA_PRC_NONESTREAM_LENGTH));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                connIs = request.getInputStream();
                if (slmethod == SerializeMethod.BINARY) {
                    o = inputStream2Object(slmethod, connIs, length);
                } else if (slmethod == SerializeMethod.JSON) {
                    o = inputStream2ObjectByJson(connIs, length);
                } else {
                    throw new HttpRPCException("Not supported serialize method:" + slmethod, HttpRPCException.ILLEGAL_OBJECT_SERIALIZATION);
                }
            }
            if (o != null && o instanceof HttpRPCRequest) {
                req = (HttpRPCRequest) o;
                req.setRequestURL(request.getRequestURL());
            }
            return req;
        }
    }

    /**
     * Writes all headers and the content length before opening the output stream, because the
     * response is committed once the body starts. Any failure is printed and rethrown as a
     * ServletException, and the output and any returned stream are closed afterwards.
     */
    public static void serverSendResponse(SerializeMethod sm, HttpRPCResponse abResponse, HttpServletResponse response) throws ServletException, IOException {
        ObjectOutputStream oos = null;
        JsonWriter jw = null;

        ByteArrayOutputStream baos = null;
        ByteArrayOutputStream jbaos = null;
        ServletOutputStream connOs = null;
        InputStream appIs = null;
        try {
            byte[] toSend = null;
            baos = new ByteArrayOutputStream();
            jbaos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            jw = new JsonWriter(jbaos);
            
            // The header carries sm even in stream mode, where the object part is always binary;
            // the client's length-limited path decodes it as binary anyway.
            response.addHeader(NAZCA_PRC_SERIALIZE_METHOD, sm.toString());

            Object result = abResponse.getValue(HttpRPC.HTTP_RPC_RETURN);
            // An InputStream return value cannot be serialized. It is taken out of the response,
            // sent as raw bytes after the object, and the client finds it again under
            // HTTP_RPC_RETURN.
            if (result != null && result instanceof InputStream) {
                abResponse.setValue(HttpRPC.HTTP_RPC_RETURN, null);
                response.setContentType("application/octet-stream");
                oos.writeObject(abResponse);
                toSend = Base64.encodeToByte(baos.toByteArray(), false);
                response.addHeader(HttpConnector.NAZCA_RPC_STREAM_KEY, HttpConnector.NAZCA_RPC_STREAM_VALUE_TRUE);
                appIs = (InputStream) result;
                // The declared length is the encoded object plus what appIs.available() reports
                // now.
                response.setContentLength(toSend.length + appIs.available());
            } else {
        	if(sm.equals(SerializeMethod.BINARY)){
        	    oos.writeObject(abResponse);
        	    toSend = Base64.encodeToByte(baos.toByteArray(), false);
        	}else if(sm.equals(SerializeMethod.JSON)){
        	    jw.write(abResponse);
        	    toSend = jbaos.toByteArray();
        	}
                
                response.setContentLength(toSend.length);
            }

            // Sent in both modes; the client reads it only when the stream header is true.
            response.addIntHeader(HttpConnector.NAZCA_PRC_NONESTREAM_LENGTH, (toSend.length));
            connOs = response.getOutputStream();
            connOs.write(toSend);

            connOs.flush();
            if (appIs == null)
                return;

            // Copies the stream in 1024-byte chunks and flushes each one, so the client can
            // consume data as it arrives.
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = appIs.read(buffer)) != -1) {
                connOs.write(buffer, 0, len);
                connOs.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new ServletException(ex);
        } finally {
            if (oos != null)
                oos.close();
            if (baos != null)
                baos.close();
            if (connOs != null)
                connOs.close();
            if (appIs != null)
                appIs.close();
        }
    }
}
