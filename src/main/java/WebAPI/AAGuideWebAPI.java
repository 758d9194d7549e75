/*
 * Sends JSON requests to the guide web service and keeps the guide's facility icons and labels in
 * static state. A public factory such as AASearch builds a parameter object and creates an
 * instance. That instance's constructor posts itself as a 60-second timeout and runs a CallWebAPI
 * task. The task POSTs the body, retries empty responses while online, and passes the "d" member
 * of the reply to the delegate. AASetGuide starts a GetConfig call that this class answers itself:
 * the reply lists icons, whose order and labels are stored and whose images are fetched one by one
 * into mIcons, added to the tables set by AASetIcons and AASetFacilitiesLabels.
 */
package WebAPI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Handler;

import com.dormevio.aaguide.models.Guide;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AAGuideWebAPI implements AAGuideWebAPIDelegate, Runnable {
	// The "guide.server" system property points the app at another server.
	public static final String SERVER_BASE_URL 	    = System.getProperty("guide.server", "https://guides.example");
	public static final String SERVER_API_KEY 	    = "YOUR_API_KEY";
	/**
	 * Sent as "Version" in every request body, whatever AASetGuide stores.
	 */
	public static final String API_VERSION_NUMBER   = "2.0";
    public static final String DEFAULT_APP_VERSION_NUMBER = "2.0";
    // A failed call is retried this many times while the device is online, then reported failed.
    public static final int MAX_RETRIES = 3;

    /**
     * Receives the timeout from run(); null for instances made with the no-argument constructor.
     */
    private AAGuideWebAPIDelegate mDelegate;
    /**
     * Set only on icon-fetch instances, to the icon's Char value; it identifies the icon when
     * bytes or a failure come back.
     */
    public Object userData;
    /**
     * Holds the pending timeout until CallWebAPI clears it at the end of the call. It is null for
     * config and icon instances, which therefore have no timeout.
     */
    private Handler mHandler;

    /**
     * Returned by AAVersionNumber and not used in requests.
     */
    private static String mVersionNumber = API_VERSION_NUMBER;
    private static JSONObject mFacilitiesLabels;
    /**
     * The Char values of the configured icons, joined in server order.
     */
    private static String mIconOrder = "";
    private static JSONObject mIcons;
    /**
     * Icon downloads in flight, keyed by Char; an entry is removed when its bytes arrive or its
     * download fails.
     */
    private static HashMap<String, CallWebAPI> mFlagCalls = new HashMap<String, CallWebAPI>();
    private static String mGuide;
    /**
     * The pending GetConfig call, cleared once its reply is handled.
     */
    private static CallWebAPI mConfig;

    /**
     * Used for config and icon calls, which schedule no timeout.
     */
    AAGuideWebAPI() {
    }

	AAGuideWebAPI(String aWebAPI,
                  JSONObject aParameters,
                  AAGuideWebAPIDelegate aDelegate) {
        mDelegate = aDelegate;
        mHandler = new Handler();
        // The timeout only notifies the delegate and does not stop the request, which may still
        // answer later.
        mHandler.postDelayed(this, 60000);

        // The outcome goes to aDelegate, and this instance is passed along as the caller.
        CallWebAPI callwebApi = new CallWebAPI(this, aWebAPI, aParameters, aDelegate);

        callwebApi.execute();
    }

    @Override
    public void run() {
        mDelegate.AAGuideWebAPITimeout(this);
    }

	/**
	 * The service method name is "GetRecord" followed by the guide; for example, guide "X" calls
	 * GetRecordX.
	 */
	public static AAGuideWebAPI AAGetRecord(String aGuide, int aRecordID, AAGuideWebAPIDelegate aDelegate) {
		String webAPI = "GetRecord" + aGuide;
		JSONObject jsonParameters = new JSONObject();
		
		try {
			jsonParameters.put("Key", SERVER_API_KEY);
			jsonParameters.put("Device", "Android");
			jsonParameters.put("Version", API_VERSION_NUMBER);
			jsonParameters.put("ID", aRecordID);
		} catch (JSONException e) {
		}
		
		return new AAGuideWebAPI(webAPI, jsonParameters, aDelegate);
	}
	
	/**
	 * A null location is sent as latitude and longitude 0. A null aFrom, aRecords or aOrderBy
	 * leaves its key out, because JSONObject.put with a null value removes the key.
	 */
	public static AAGuideWebAPI AASearch(String aGuide, Location aLocation, String aCriteria, Integer aFrom, Integer aRecords, String aOrderBy, AAGuideWebAPIDelegate aDelegate) {
		String webAPI = "Search2" + aGuide;
		JSONObject jsonParameters = new JSONObject();
        JSONArray jsonCriteria = new JSONArray();
        JSONArray jsonExtraFields = new JSONArray();
        double lLat, lLon;

        if (aLocation == null) {
            lLat = 0;
        } else {
            lLat = aLocation.getLatitude();
        }

        if (aLocation == null) {
            lLon = 0;
        } else {
            lLon = aLocation.getLongitude();
        }

		try {
            // Filter is a one-element array holding the criteria string.
            jsonCriteria.put(aCriteria);

            // Field names sent in ExtraFields, in this order.
            String[] extraFields = {"Addr1", "Addr2", "Addr3", "Addr4", "Addr5", "Addr6", "PostCode", "Email", "URL"};
            int fieldCount = extraFields.length;

            for (int i = 0; i < fieldCount; i++) {
                jsonExtraFields.put(extraFields[i]);
            }

			jsonParameters.put("Key", SERVER_API_KEY);
			jsonParameters.put("Device", "Android");
			jsonParameters.put("Version", API_VERSION_NUMBER);
			jsonParameters.put("Lat", lLat);
			jsonParameters.put("Lon", lLon);
			jsonParameters.put("First", aFrom);
			jsonParameters.put("NumWanted", aRecords);
			jsonParameters.put("Filter", jsonCriteria);
			jsonParameters.put("SortBy", aOrderBy);
            jsonParameters.put("ExtraFields", jsonExtraFields);
		} catch (JSONException e) {
		}

		return new AAGuideWebAPI(webAPI, jsonParameters, aDelegate);
	}

    /**
     * Stores the guide and version, then requests the configuration; the reply arrives later, on
     * the main thread, in AAGuideWebAPIResponse.
     */
    public static void AASetGuide(String aGuide, String aVersionNumber) {
        mGuide = aGuide;
        mVersionNumber = aVersionNumber;

        String webAPI =  "GetConfig";
        JSONObject jsonParameters = new JSONObject();

        try {
            jsonParameters.put("Guide", mGuide);
            jsonParameters.put("Device", "Android");
            jsonParameters.put("Version", API_VERSION_NUMBER);
        } catch (JSONException e) {
        }

        AAGuideWebAPI configWebAPI = new AAGuideWebAPI();
        // CallWebAPI is an inner class, so this static method creates it through an instance. That
        // instance is also its own delegate, which routes the reply to the handler below.
        mConfig = configWebAPI.new CallWebAPI(configWebAPI, webAPI, jsonParameters, configWebAPI);
        mConfig.execute();
    }

    /**
     * Handles the GetConfig reply. For icons with Char values "A" and "B", mIconOrder becomes "AB"
     * and each Description is stored as a label under its Char. One image download is started per
     * icon.
     */
    public void AAGuideWebAPIResponse(AAGuideWebAPI aWebAPI, JSONObject aJSON) {
        mIconOrder = "";

        JSONArray iconList = aJSON.optJSONArray("Icons");
        int count = iconList.length();

        for (int i = 0; i < count; i++) {
            JSONObject icon = iconList.optJSONObject(i);
            String range = icon.optString("Char");

            mIconOrder += range;

            try {
                // A failure here is ignored and loses only this label.
                mFacilitiesLabels.putOpt(range, icon.optString("Description"));
            } catch (Exception e) {}

            AAGuideWebAPI iconWebAPI = new AAGuideWebAPI();

            iconWebAPI.userData = range;
            String imagePath =  icon.optString("Image");

            // The image path is appended to the server base URL; with no parameters, the reply is
            // handled as raw bytes.
            CallWebAPI iconCall = new CallWebAPI(iconWebAPI, imagePath, iconWebAPI);
            // An icon sharing a Char with an earlier one replaces that earlier entry in the map.
            mFlagCalls.put(range, iconCall);
            iconCall.execute();
        }

        mConfig = null;
    }

    public void AAGuideWebAPITimeout(AAGuideWebAPI aWebAPI) {
        // Nothing
    }

    /**
     * Only icon downloads carry userData, so a failed GetConfig leaves mConfig set and changes
     * nothing else.
     */
    public void AAGuideWebAPIFailed(AAGuideWebAPI aWebAPI) {
        if (aWebAPI.userData != null) {
            mFlagCalls.remove(aWebAPI.userData);
        }
    }

    /**
     * Receives icon bytes. decodeByteArray gives null for data it cannot read, and putOpt ignores
     * a null value, so an unreadable icon keeps any bitmap already stored under the same key.
     */
    private void AAGuideWebAPIResponse(AAGuideWebAPI aWebAPI, byte[] aBytes) {
        mFlagCalls.remove(aWebAPI.userData);

        Bitmap imageBitmap = BitmapFactory.decodeByteArray(aBytes, 0, aBytes.length);
        String range = (String) aWebAPI.userData;

        try {
           mIcons.putOpt(range, imageBitmap);
        } catch (Exception e) {}
    }

    public static void AASetIconOrder(String aIconOrder) {
        mIconOrder = aIconOrder;
    }

    public static String AAIconOrder() {
        return mIconOrder;
    }

    /**
     * Replaces the icon table with bitmaps decoded from the drawable IDs in aIcons, under the same
     * keys; server icons fetched later overwrite matching keys.
     */
    public static void AASetIcons(Context aContext, JSONObject aIcons) {
        mIcons = new JSONObject();
        Iterator<String> lIcons = aIcons.keys();

        while(lIcons.hasNext()){
            String key = lIcons.next();
            int flagResource = aIcons.optInt(key);
            Bitmap flagBitmap = BitmapFactory.decodeResource(aContext.getResources(), flagResource);

            try {
                mIcons.putOpt(key, flagBitmap);
            } catch (Exception e) {}
        }
    }

    /**
     * Null for a flag with no icon.
     */
    public static Bitmap AAIconForFlag(String aFlag) {
        return (Bitmap)mIcons.opt(aFlag);
    }

    public static void AASetFacilitiesLabels(JSONObject aFacilitiesLabels) {
        mFacilitiesLabels = aFacilitiesLabels;
    }

    /**
     * Empty string for a flag with no label, as optString returns "" for a missing key.
     */
    public static String AALabelForFlag(String aFlag) {
        return mFacilitiesLabels.optString(aFlag);
    }

    public static String AAVersionNumber() {
        return mVersionNumber;
    }

    /**
     * Runs one HTTP exchange in the background and routes the outcome on the main thread. Empty
     * responses are retried or reported failed, raw bytes from a call without parameters go to
     * webAPI's byte handler, and JSON replies go to the delegate.
     */
    private class CallWebAPI extends AsyncTask<Void, Void, ByteArrayOutputStream> {

        private String address;
        private JSONObject params;
        private AAGuideWebAPIDelegate delegate;
        private AAGuideWebAPI webAPI;
        /**
         * Retry count of this attempt; 0 for the first.
         */
        private int retries = 0;

        CallWebAPI(AAGuideWebAPI aWebAPI, String aWebAPIName, JSONObject aParameters, AAGuideWebAPIDelegate aDelegate) {
            webAPI = aWebAPI;
            // Web service method under the Guides.asmx path.
            address = SERVER_BASE_URL + "/mobile/Guides.asmx/" + aWebAPIName;
            params = aParameters;
            delegate = aDelegate;
        }

        CallWebAPI(AAGuideWebAPI aWebAPI, String aCall, AAGuideWebAPIDelegate aDelegate) {
            webAPI = aWebAPI;
            // aCall is a path appended to the base URL. params stays null, which selects the
            // raw-bytes handling.
            address = SERVER_BASE_URL + aCall;
            delegate = aDelegate;
        }

        @Override protected ByteArrayOutputStream doInBackground(Void... aIgnore) {
            HttpURLConnection urlConnection = null;
            byte requestBody[] = null;
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

            try {
                try {
                    URL url = new URL(address);
                    urlConnection = (HttpURLConnection) url.openConnection();

                    urlConnection.setDoOutput(true);

                    // Writing the JSON body makes this a POST. The fixed length must be set before
                    // connect and lets the body stream without buffering.
                    if (params != null) {
                        urlConnection.setRequestProperty("Content-Type", "application/json");

                        requestBody = params.toString().getBytes("UTF-8");
                        urlConnection.setFixedLengthStreamingMode(requestBody.length);
                        urlConnection.connect();

                        OutputStream outputStream = new BufferedOutputStream(urlConnection.getOutputStream());
                        outputStream.write(requestBody);
                        outputStream.close();
                    } else {
                        urlConnection.connect();
                    }

                    byte[] buffer = new byte[1024];
                    InputStream inputStream = urlConnection.getInputStream();
                    // On any exception, including the IOException getInputStream throws for an
                    // HTTP error status, the buffer is returned as it stands. If nothing was read
                    // it is empty, which leads to a retry.
                    byteBuffer = new ByteArrayOutputStream();
                    int count;

                    while ((count = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        byteBuffer.write(buffer, 0, count);
                    }

                    byteBuffer.close();
                    inputStream.close();
                } catch (Exception e) {
                    System.out.println(e);
                }
            } finally {
                urlConnection.disconnect();
            }

            return byteBuffer;
        }

        /**
         * Missing or empty data takes the retry path for both kinds of call. Non-empty data goes
         * to the byte handler when there were no parameters, and is otherwise parsed as JSON.
         */
        @Override protected void onPostExecute(ByteArrayOutputStream aByteBuffer) {
            boolean removeRunnable = true;

            if ((params == null) || (aByteBuffer == null) || (aByteBuffer.size() == 0)) {
                if ((aByteBuffer == null) || (aByteBuffer.size() == 0)) {
                    // && binds before ||, so failure is reported when the guide exists and the
                    // device is offline, or when retries equals MAX_RETRIES (four attempts in
                    // all). With Guide.guide null, the call retries until that limit.
                    if ((Guide.guide != null) && (!Guide.guide.internetConnected()) || (retries == MAX_RETRIES)) {
                        delegate.AAGuideWebAPIFailed(webAPI);
                    } else {
                        removeRunnable = false;

                        // The constructor prefixes the service path, so the address is overwritten
                        // with the original to keep both icon paths and method URLs unchanged. The
                        // timeout from the first attempt stays posted.
                        CallWebAPI callwebApi = new CallWebAPI(webAPI, "", params, delegate);
                        callwebApi.address = address;
                        callwebApi.retries = retries + 1;

                        callwebApi.execute();
                    }
                } else {
                    webAPI.AAGuideWebAPIResponse(webAPI, aByteBuffer.toByteArray());
                }
            } else {
                String jsonString;

                try {
                    jsonString = aByteBuffer.toString("UTF-8");
                } catch (java.io.UnsupportedEncodingException e) {
                    jsonString = aByteBuffer.toString();
                }

                try {
                    JSONObject jsonResponse =  new JSONObject(jsonString);

                    // Only the inner object under "d" reaches the delegate; a reply without that
                    // member is handled like a malformed one.
                    JSONObject jsonResult = jsonResponse.getJSONObject("d");

                    delegate.AAGuideWebAPIResponse(webAPI, jsonResult);
                } catch (Exception e) {
                    // Malformed responses are ignored
                }
            }

            // webAPI itself is the posted Runnable, so this removes its timeout once the final
            // attempt has finished.
            if (removeRunnable && webAPI.mHandler != null) {
                webAPI.mHandler.removeCallbacks(webAPI);
                webAPI.mHandler = null;
            }
        }
    }
}
