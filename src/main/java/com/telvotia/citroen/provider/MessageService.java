/*
 * Runs as a background service that downloads new messages and stores them locally. onCreate opens
 * a MessageAdapter, and each start command posts the greatest stored identifier and the device id
 * through GetMessagesClient. On success, StoreMessagesTask parses the SOAP response off the main
 * thread and inserts each message as unread through Message.addRecord. It then broadcasts NEW_DATA
 * and stops the service. A failed request only stops the service, and onDestroy closes the
 * adapter.
 */
package com.telvotia.citroen.provider;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.axa.assistance.core.base.PropertiesHolder;
import com.axa.assistance.core.client.AXAConfig;
import com.axa.assistance.core.client.GetMessagesClient;
import com.axa.assistance.core.util.Utils;
import com.axa.assistance.core.utils.DebugLog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class MessageService extends Service {

    /**
     * Action of the broadcast sent when a response has been processed, for listeners that reload
     * their message list.
     */
    public static String NEW_DATA = "com.axa.assistance.citroen.MessageService.NEW_MESSAGE";

    private MessageAdapter messageAdapter;

    /**
     * Keeps one parse running at a time; isRunning checks this field before a new task is started.
     */
    private StoreMessagesTask mTask;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        messageAdapter= new MessageAdapter(getApplicationContext());
        // The adapter stays open for the whole life of the service, because each onStartCommand
        // reads from it.
        messageAdapter.open();
    }

    @Override
    public void onDestroy() {

        messageAdapter.close();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        DebugLog.log("onStartCommand() iniciamos el servicio");

        final AXAConfig config = PropertiesHolder.getInstance().getConfiguration();

        String _imei = Utils.getIMEINumber(getApplicationContext());
        // Greatest identifier in string order, or "0" when the table is empty, sent as the
        // identifier argument of the request.
        String lastMessageIdentifier = messageAdapter.getLastMessageIdentifier();
        GetMessagesClient.post(config, _imei, lastMessageIdentifier, new MessagesResponseHandler() );

        // START_STICKY asks the system to recreate the service if it is killed; after each
        // response the service ends itself with stopSelf.
        return Service.START_STICKY;
    }

    private class MessagesResponseHandler extends AsyncHttpResponseHandler {
        @Override public void onStart() {
            super.onStart();
            DebugLog.log("Start get Messages");
            }
        @Override public void onFinish() {
            super.onFinish();
            DebugLog.log("Finish get Messages");
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            DebugLog.log("Finish get Messages");
            // While a task is still pending or running, this response is dropped and the service
            // is left for that task's onPostExecute to stop.
            if( !isRunning(mTask) ) {
                startTask( response );
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);

            DebugLog.log(error.getMessage() + ", " + content);
            // After a failed request nothing is stored and no broadcast is sent.
            stopSelf();


        }
    }
    private boolean isRunning(AsyncTask<?, ?, ?> task) {
        // A task that exists but has not finished counts as running, whether it is PENDING or
        // RUNNING.
        return (task != null && task.getStatus() != AsyncTask.Status.FINISHED);
    }

    private void startTask(String response) {
        mTask = new StoreMessagesTask();
        mTask.execute(response);
    }

    private class StoreMessagesTask extends AsyncTask<String, Void, String> {

        /**
         * Tags are compared with qualified node names, so the "a:" prefix must match exactly as
         * the response spells it.
         */
        private final String MESSAGES_TAG_GETMESSAGESRESULT= "GetMessagesResult";
        private final String MESSAGES_TAG_MESSAGE_CREATION= "a:Creation";
        private final String MESSAGES_TAG_MESSAGE_IDENTIFIER = "a:Identifier";
        private final String MESSAGES_TAG_MESSAGE_SUBJECT = "a:Subject";
        private final String MESSAGES_TAG_MESSAGE_TEXT = "a:Text";



        @Override
        protected String doInBackground(String... params) {

            // params[0] es la respuesta SOAP del servidor
            String xmlSoapResponse = params[0];
            InputStream myInput = null;
            try {
                myInput = new ByteArrayInputStream(xmlSoapResponse.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            }

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = null;
            try {
                db = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            }
            Document parse = null;
            try {
                parse = db.parse(myInput);
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a SAX or I/O parse error, parse is null and the task returns early, but
            // onPostExecute still broadcasts and stops the service.
            if (parse == null) {
                return null;
            }

            // Elemento raíz
            Element nodoStart = parse.getDocumentElement();

            // Para recuperar el nodo GetMessagesResult
            NodeList result = nodoStart.getElementsByTagName(MESSAGES_TAG_GETMESSAGESRESULT);

            // Para recuperar la lista Message si es null no hay mensajes
            NodeList nl = result.getLength() > 0 ? result.item(0).getChildNodes() : null;

            // obtenemos el tamano de la lista de mensajes
            if (nl != null && nl.getLength() > 0) {
                //Recorremos la lista de mensajes.
                for (int i = 0; i < nl.getLength(); i++) {
                    // Cogemos el mensaje y lo tratamos
                        Element mElement = (Element) nl.item(i);
                        // Each child of the first GetMessagesResult element becomes one Message;
                        // fields missing from the response keep the empty strings set by the
                        // constructor.
                        Message msg= new Message();

                    // Recuperamos cada uno de los campos del mensaje
                        NodeList mProperties = mElement.getChildNodes();

                        // A message element without children is skipped and not stored.
                        if (mProperties != null && mProperties.getLength() > 0) {

                            //recorremos los campos del mensaje para almacenarlo en el objeto msg
                            for (int j = 0; j < mProperties.getLength(); j++) {

                                // Children are cast straight to Element, so the response may
                                // contain no text or whitespace nodes between these elements.
                                Element mProperty = (Element) mProperties.item(j);
                                String name = mProperty.getNodeName();
                                String value = mProperty.getTextContent();

                                // Child names other than the four tags are ignored.
                                if (name.equals(MESSAGES_TAG_MESSAGE_CREATION)){
                                    msg.creation= value;
                                }else if (name.equals(MESSAGES_TAG_MESSAGE_IDENTIFIER))  {
                                    msg.identifier= value;
                                }else  if (name.equals(MESSAGES_TAG_MESSAGE_SUBJECT))  {
                                    msg.subject= value;
                                }else if (name.equals(MESSAGES_TAG_MESSAGE_TEXT)){
                                    msg.text= value;
                                }
                            }
                            // Every downloaded message is stored as unread, so
                            // MessageAdapter.getNumMessages counts it until its status changes.
                            msg.status = Message.STATUS_NOREAD; //we insert the no read status

                            // Guardamos el mensaje en la base de datos
                            msg.addRecord(getApplicationContext());
                        }
                    }
            } else {
                DebugLog.log("No New Messages!!!");
            }

            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // After the data are ready we publish an specific message for those who are listenign
            Intent intent = new Intent(NEW_DATA);
            // Sent after every completed task, whether or not any message was stored and even when
            // parsing failed.
            sendBroadcast(intent);
            stopSelf();
        }
    }
}
