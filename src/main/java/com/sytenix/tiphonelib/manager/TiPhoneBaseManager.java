/*
 * Process-wide singleton that turns the public TiPhone calls into calls on Zalroto, wrapping
 * callers' callbacks in the underscore adapters so that results arrive on the main thread. Maps
 * are serialized to JSON strings with TStringUtils.mapToJsonString before being handed over. The
 * listener registered by setOnEventListener also drives the media session: a configuration event
 * creates a JanusServer and stores its JSON, a registered event builds a plugin handle from the
 * TURN fields in that JSON and creates an offer, progress applies the remote JSEP, and hangup
 * tears the session down. DTMF and audio calls act only while a JanusServer exists.
 */
package com.sytenix.tiphonelib.manager;

import android.content.Context;

import com.sytenix.tiphonelib.callback.TBaseCallback;
import com.sytenix.tiphonelib.callback._TBaseCallback;
import com.sytenix.tiphonelib.common.enums.TLoginType;
import com.sytenix.tiphonelib.listener.TIncomingMessageListener;
import com.sytenix.tiphonelib.listener.TLoginMessageListener;
import com.sytenix.tiphonelib.listener.TOnEventListener;
import com.sytenix.tiphonelib.listener._TIncomingMessageListener;
import com.sytenix.tiphonelib.listener._TLoginMessageListener;
import com.sytenix.tiphonelib.model.internal.JanusPluginCallbacks;
import com.sytenix.tiphonelib.model.internal.JanusPluginHandle;
import com.sytenix.tiphonelib.model.internal.JanusServer;
import com.sytenix.tiphonelib.model.options.TInitOption;
import com.sytenix.tiphonelib.model.options.TLoginOption;
import com.sytenix.tiphonelib.utils.TLogUtils;
import com.sytenix.tiphonelib.utils.TMainThreadUtil;
import com.sytenix.tiphonelib.utils.TStringUtils;
import com.sytenix.tiphonelib.utils.TiPhoneNetWorkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import zalroto.Zalroto;

public final class TiPhoneBaseManager {

       /**
        * Holder idiom: the instance is built the first time getInstance touches SingletonHolder,
        * and JVM class initialization runs that construction once even when several threads call
        * at the same moment.
        */
       static class SingletonHolder {
              static TiPhoneBaseManager sInstance = new TiPhoneBaseManager();
       }

       /**
        * Set by init and read on the main thread, both when a configuration event builds the media
        * session and for the network check in onGetConfig. It is null until init runs, so init
        * should come before those events.
        */
       private Context mContext;
       /**
        * Current media session. It is null before the first configuration event and after a hangup
        * event, which is why every media method checks it first.
        */
       private JanusServer janusServer;
       /**
        * Raw JSON from the latest configuration event. It is kept so that a later registered event
        * can read turnserver, turnserver_account and turnserver_passwd from it. Nothing in this
        * class ever clears it.
        */
       private String mConfigurationResultJsonStr;
       /**
        * Rebuilt on each registered event that passes its checks. It is only stored here and
        * handed to createOffer.
        */
       private JanusPluginHandle pluginHandle;

       public static TiPhoneBaseManager getInstance() {
              return SingletonHolder.sInstance;
       }

       /**
        * The context is stored even when the options are missing. The SDK layer is initialized
        * only when tInitOption is non-null and its apiUrl passes TStringUtils.isNotNull. Example:
        * an apiUrl with isDebug false gives a two-entry map, apiUrl and isDebug=false, which is
        * sent as JSON to Zalroto.initSDK.
        */
       public void init(Context context, TInitOption tInitOption) {
              this.mContext = context;
              if (tInitOption != null && TStringUtils.isNotNull(tInitOption.getApiUrl())) {
                     String apiUrl = tInitOption.getApiUrl();
                     boolean isDebug = tInitOption.isDebug();
                     Map<String, Object> params = new HashMap<>();
                     params.put("apiUrl", apiUrl);
                     params.put("isDebug", isDebug);
                     String jsonParams = TStringUtils.mapToJsonString(params);
                     Zalroto.initSDK(jsonParams);
              }
       }

       /**
        * When tLoginOption is null, nothing happens and neither callback is ever invoked. String
        * fields are added only when TStringUtils.isNotNull accepts them, and loginType only when
        * non-null, as its getName(), so absent values are left out of the JSON rather than sent as
        * null. isTelExplicit is always included. Example: with only enterpriseId and loginKey set,
        * the JSON holds enterpriseId, loginKey and isTelExplicit.
        */
       public void loginTiPhone(TLoginOption tLoginOption, TBaseCallback tBaseCallback, TLoginMessageListener tLoginMessageListener) {
              if (tLoginOption != null) {
                     String enterpriseId = tLoginOption.getEnterpriseId();
                     String loginKey = tLoginOption.getLoginKey();
                     String loginSecret = tLoginOption.getLoginSecret();
                     TLoginType loginType = tLoginOption.getLoginType();
                     String bindTel = tLoginOption.getBindTel();
                     String showName = tLoginOption.getShowName();
                     boolean isTelExplicit = tLoginOption.isTelExplicit();
                     Map<String, String> advanceParams = tLoginOption.getAdvanceParams();
                     Map<String, Object> params = new HashMap<>();
                     if (TStringUtils.isNotNull(enterpriseId)) {
                            params.put("enterpriseId", enterpriseId);
                     }
                     if (TStringUtils.isNotNull(loginKey)) {
                            params.put("loginKey", loginKey);
                     }
                     if (TStringUtils.isNotNull(loginSecret)) {
                            params.put("loginSecret", loginSecret);
                     }
                     if (loginType != null) {
                            params.put("loginType", loginType.getName());
                     }
                     if (TStringUtils.isNotNull(bindTel)) {
                            params.put("bindTel", bindTel);
                     }
                     if (TStringUtils.isNotNull(showName)) {
                            params.put("showName", showName);
                     }
                     params.put("isTelExplicit", isTelExplicit);
                     if (advanceParams != null) {
                            params.put("advanceParams", advanceParams);
                     }
                     String jsonParams = TStringUtils.mapToJsonString(params);
                     // Both caller objects are wrapped even when null. The adapters then drop the
                     // notifications instead of failing.
                     Zalroto.loginTiPhone(jsonParams, new _TBaseCallback(tBaseCallback), new _TLoginMessageListener(tLoginMessageListener));
              }
       }

       public void confirmVerificationCode(String code, TBaseCallback tBaseCallback){
              Zalroto.confirmVerificationCode(code, new _TBaseCallback(tBaseCallback));
       }

       /**
        * call takes no result callback here. userField is serialized to JSON, and the other
        * strings are passed on exactly as given.
        */
       public void call(String phoneNumber, String obClid, String requestUniqueId, Map<String, Object> userField) {
              Zalroto.call(phoneNumber, obClid, requestUniqueId, TStringUtils.mapToJsonString(userField));
       }

       public void previewOutCall(String phoneNumber, String obClid, TBaseCallback tBaseCallback) {
              Zalroto.previewOutCall(phoneNumber, obClid, new _TBaseCallback(tBaseCallback));
       }

       public void transferCall(String requestUniqueId, TBaseCallback tBaseCallback) {
              Zalroto.transferCall(requestUniqueId, new _TBaseCallback(tBaseCallback));
       }

       public void logoutTiPhone(TBaseCallback tBaseCallback) {
              Zalroto.logoutTiPhone(new _TBaseCallback(tBaseCallback));
       }

       /**
        * Each call registers a fresh adapter. A null listener registers an adapter that silently
        * drops messages and errors.
        */
       public void setIncomingMessageListener(TIncomingMessageListener tIncomingMessageListener) {
              Zalroto.setIncomingMessageListener(new _TIncomingMessageListener(tIncomingMessageListener));
       }

       public void getAgentStatus(TBaseCallback tBaseCallback) {
              Zalroto.getAgentStatus(new _TBaseCallback(tBaseCallback));
       }

       public void getAgentSettings(TBaseCallback tBaseCallback) {
              Zalroto.getAgentSettings(new _TBaseCallback(tBaseCallback));
       }

       public void setAgentPause(String description, TBaseCallback tBaseCallback) {
              Zalroto.setAgentPause(description, new _TBaseCallback(tBaseCallback));
       }

       public void setAgentUnPause(TBaseCallback tBaseCallback) {
              Zalroto.setAgentUnPause(new _TBaseCallback(tBaseCallback));
       }

       /**
        * Does nothing while no media session exists, that is, before the first configuration event
        * or after a hangup event.
        */
       public void sendDTMF(String tones, int duration, int interToneGap) {
              if (janusServer != null) {
                     janusServer.insertDtmf(tones, duration, interToneGap);
              }
       }

       /**
        * Local media is hung up when present, but janusServer is not set to null here; only the
        * hangup event clears it. Zalroto.sendHangupMessage runs in every case, even when there is
        * no media session.
        */
       public void hangup() {
              if (janusServer != null) {
                     janusServer.hangup();
              }
              Zalroto.sendHangupMessage();
       }

       public void changePwd(String oldPassword, String newPassword, TBaseCallback tBaseCallback) {
              Zalroto.changePwd(oldPassword, newPassword, new _TBaseCallback(tBaseCallback));
       }

       /**
        * tOnEventListener must be non-null: onError and onEventChange call it on the main thread
        * without any check. A new call replaces the handler registered with Zalroto.
        */
       public void setOnEventListener(final TOnEventListener tOnEventListener) {
              Zalroto.setOnEventListener(new ixnovan.TOnEventListener() {
                     @Override
                     public void onError(final int errorCode, final String errorMessage) {
                            TLogUtils.i("onError" + errorCode, errorMessage);
                            TMainThreadUtil.runMainThread(new Runnable() {
                                   @Override
                                   public void run() {
                                          tOnEventListener.onError(errorCode, errorMessage);
                                   }
                            });
                     }

                     @Override
                     public void onEventChange(final String eventName, final String jsonStr) {
                            // the configuration payload carries TURN credentials and is not logged
                            TLogUtils.i("onEventChange:" + eventName, "configuration".equals(eventName) ? "" : jsonStr);
                            // The switch and all media-state changes run inside this main-thread
                            // runnable, not on the thread that delivered the event.
                            TMainThreadUtil.runMainThread(new Runnable() {
                                   @Override
                                   public void run() {
                                          switch (eventName) {
                                                 case "configuration":
                                                 {
                                                        // Every configuration event creates a new media
                                                        // session. An existing one is hung up first, so its
                                                        // audio is released.
                                                        if (janusServer != null) {
                                                               janusServer.hangup();
                                                        }
                                                        // The new session gets the context stored by init.
                                                        // The configuration JSON is saved only after that,
                                                        // for the registered case to read.
                                                        janusServer = new JanusServer();
                                                        janusServer.initializeMediaContext(TiPhoneBaseManager.this.mContext);
                                                        mConfigurationResultJsonStr = jsonStr;
                                                 }
                                                        break;
                                                 case "registered":
                                                 {
                                                        // registered acts only after a configuration event
                                                        // has stored non-empty JSON and created a session.
                                                        // Otherwise it is only forwarded to the caller.
                                                        if (mConfigurationResultJsonStr != null && mConfigurationResultJsonStr.length() > 0 && janusServer != null) {
                                                               try {
                                                                      JSONObject jsonObject = new JSONObject(mConfigurationResultJsonStr);
                                                                      // getString throws when any of the three TURN keys
                                                                      // is missing. The catch then logs the error, no
                                                                      // offer is created, and the event is still
                                                                      // forwarded.
                                                                      pluginHandle = new JanusPluginHandle(new JanusPluginCallbacks(jsonObject.getString("turnserver"), jsonObject.getString("turnserver_account"), jsonObject.getString("turnserver_passwd")), TiPhoneBaseManager.this.mContext);
                                                                      pluginHandle.setReConnect(false);
                                                                      janusServer.createOffer(pluginHandle);
                                                               } catch (Exception e) {
                                                                      TLogUtils.e(e.toString());
                                                               }
                                                        }
                                                 }
                                                        break;
                                                 case "progress":
                                                 {
                                                        // Treated as a remote session description. An empty
                                                        // payload is skipped and unparseable JSON is logged.
                                                        // In both cases the event still reaches the caller.
                                                        if (jsonStr != null && jsonStr.length() > 0 && janusServer != null) {
                                                               try {
                                                                      JSONObject offerAnswerJSONObject = new JSONObject(jsonStr);
                                                                      janusServer.handleRemoteJsep(offerAnswerJSONObject);
                                                               } catch (Exception e) {
                                                                      TLogUtils.e(e.toString());
                                                               }
                                                        }
                                                 }
                                                        break;
                                                 // Forwarded only when a session existed: break leads
                                                 // to onEventChange below, while return skips it. A
                                                 // hangup that arrives with no media session is
                                                 // therefore not reported.
                                                 case "hangup":
                                                        if (janusServer != null) {
                                                               janusServer.hangup();
                                                               janusServer = null;
                                                               break;
                                                        }
                                                        return;
                                                 // wssStatus is never forwarded to the caller. It
                                                 // only updates the current session, when one exists.
                                                 case "wssStatus":
                                                        if (janusServer != null) {
                                                               janusServer.setWssStatus(jsonStr);
                                                        }
                                                        return;
                                          }
                                          // Reached by configuration, registered and progress, by
                                          // a hangup that ended a session, and by any event name
                                          // not listed above.
                                          tOnEventListener.onEventChange(eventName, jsonStr);
                                   }
                            });
                     }

                     // Answers queries synchronously on the calling thread, without posting. For
                     // network it returns the string true or false from
                     // TiPhoneNetWorkUtil.isNetworkConnected using the stored context. Any other
                     // parameter returns an empty string.
                     @Override
                     public String onGetConfig(String param) {
                            switch (param) {
                                   case "network":
                                          if (TiPhoneNetWorkUtil.isNetworkConnected(TiPhoneBaseManager.this.mContext)) {
                                                 return "true";
                                          } else {
                                                 return "false";
                                          }
                            }
                            return "";
                     }
              });
       }

       public void setTelExplicit(boolean isTelExplicit) {
              Zalroto.setTelExplicit(isTelExplicit);
       }

       /**
        * Has no effect without a session. The value is not stored here, so it is not applied to a
        * session created later.
        */
       public void setEnableSpeakerphone(boolean enabled) {
              if (janusServer != null) {
                     janusServer.setEnableSpeakerphone(enabled);
              }
       }

       /**
        * Same rule as the speakerphone switch: ignored while janusServer is null and not replayed
        * onto a later session.
        */
       public void setMicrophoneMute(boolean muted) {
              if (janusServer != null) {
                     janusServer.setMicrophoneMute(muted);
              }
       }

       /**
        * Reports false whenever there is no session, whatever earlier setEnableSpeakerphone calls
        * were made.
        */
       public boolean isSpeakerphoneEnabled() {
              if (janusServer != null) {
                     return janusServer.isSpeakerphoneEnabled();
              }
              return false;
       }
}
