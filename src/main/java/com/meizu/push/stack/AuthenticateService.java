/*
 * Authenticates the push connection. requestAuth builds an AUTH request whose token comes from the
 * device id, the serial number and server-supplied realm, nonce, rule and salt kept in
 * SharedPreferences. Replies arrive in onTransactionFinished, which caches an accepted token and,
 * on 401 or 407, refreshes the stored factors and retries. It reports OK, FAILED, REDIRECT or
 * TIMEOUT to the callback. Repeated failures switch the stored algorithm and can lower the stored
 * version, which turns off the extra token hashing; onOpen and onClose register and unregister the
 * listeners.
 */
package com.meizu.push.stack;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meizu.push.connection.ConnectionListener;
import com.meizu.push.common.async.event.EventBus;
import com.meizu.push.common.async.event.NetworkModule;
import com.meizu.push.common.async.event.annotation.Subscribe;
import com.meizu.push.common.log.Logger3;
import com.meizu.push.common.security.FrequencyLimiter;
import com.meizu.push.common.util.DeviceUtils;
import com.meizu.push.common.util.Md5Utils;
import com.meizu.push.crypto.CryptoUtil;
import com.meizu.push.stack.proto.Header;
import com.meizu.push.stack.proto.wire.AuthRequest;
import com.meizu.push.stack.proto.wire.AuthResponse;
import com.meizu.push.stack.proto.wire.Param;
import com.meizu.push.stack.transaction.Transaction;
import com.meizu.push.stack.transaction.TransactionService;
import com.squareup.wire.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AuthenticateService implements ConnectionListener, TransactionService.TransactionListener {
    /**
     * Static, so the count of consecutive failures is shared by every instance and survives close
     * and reopen; only an OK result resets it.
     */
    private static int failedCount = 0;
    /**
     * Latest bus events: the DAA algorithm reads redirectEvent and a request with a token reads
     * networkEvent, so each must have arrived before its path runs.
     */
    private RedirectModule.RedirectEvent redirectEvent;
    private NetworkModule.NetworkEvent networkEvent;
    private SharedPreferences preferences;
    private StackManager stackManager;
    private TransactionService transactionService;
    private String deviceId;
    private String serialNumber;
    private AuthCallback callback;
    /**
     * Tokens the server accepted, keyed by algorithm and already in final form, so a cached entry
     * is sent again without being rehashed.
     */
    private HashMap<AuthRequest.Algorithm, String> tokenCache;
    private AuthRequest.Builder requestBuilder;
    private String cacheFactorKey = "cacheFactor";
    /**
     * Version sent in the request header; at 8 or above, freshly built tokens also pass through
     * hashToken.
     */
    private int authVersion = 0;
    private int preVersion = 0;

    public interface AuthCallback {
        void onAuthResult(AuthState authState, String redirectUrl);
    }

    public enum AuthState {
        NULL,
        OK,
        FAILED,
        REDIRECT,
        TIMEOUT
    }

    AuthenticateService(StackManager stackManager, TransactionService transactionService, SharedPreferences sharedPreferences, AuthCallback authCallback) {
        this.stackManager = stackManager;
        this.transactionService = transactionService;
        this.preferences = sharedPreferences;
        this.callback = authCallback;
        this.tokenCache = new HashMap<>();
        this.requestBuilder = new AuthRequest.Builder();
    }

    /**
     * Returns the cached token, or else builds one; the result is null or empty when a needed
     * input is missing, and requestAuth then sends the request without a token.
     */
    private String buildToken(AuthRequest.Algorithm algorithm) {
        String salt;
        String rule;
        String token = this.tokenCache.get(algorithm);
        Logger3.info("AuthenticateService", "get cached token: " + (TextUtils.isEmpty(token) ? "none" : "***"));
        if (TextUtils.isEmpty(token)) {
            if (algorithm == AuthRequest.Algorithm.MD5_MEIZU) {
                // The serial number is read once and kept; without it no token can be built.
                if (TextUtils.isEmpty(this.serialNumber)) {
                    this.serialNumber = DeviceUtils.getSerialNumber();
                    if (TextUtils.isEmpty(this.serialNumber)) {
                        Logger3.error("AuthenticateService", "sn is null!");
                        return token;
                    }
                }
                String realm = this.preferences.getString("redirect_realm", "");
                String nonce = this.preferences.getString("redirect_nonce", "");
                Logger3.info("AuthenticateService", "auth with realm = " + realm + "; \nnonce = " + nonce);
                if (!TextUtils.isEmpty(realm) && !TextUtils.isEmpty(nonce)) {
                    // Two-level hex digest, md5(md5(id:realm:sn):id:realm:sn:nonce); if either
                    // realm or nonce is not stored, the token stays empty.
                    String innerHash = Md5Utils.md5Hex((this.deviceId + ":" + realm + ":" + this.serialNumber).getBytes());
                    token = Md5Utils.md5Hex((innerHash + ":" + this.deviceId + ":" + realm + ":" + this.serialNumber + ":" + nonce).getBytes());
                }
            } else {
                String nonce = this.preferences.getString("redirect_nonce", "");
                // DAA takes rule and salt from the last redirect event, and the other rule-based
                // algorithm takes them from preferences; any other algorithm leaves both null and
                // builds no token.
                if (algorithm == AuthRequest.Algorithm.MD5_DAA) {
                    rule = this.redirectEvent.daaInfo.getRule();
                    salt = this.redirectEvent.daaInfo.getSalt();
                } else if (algorithm == AuthRequest.Algorithm.MD5_FLYME) {
                    rule = this.preferences.getString("redirect_rule", "");
                    salt = this.preferences.getString("redirect_salt", "");
                } else {
                    salt = null;
                    rule = null;
                }
                Logger3.info("AuthenticateService", "auth with rule = " + rule + "; salt = " + (TextUtils.isEmpty(salt) ? salt : "***") + "; nonce = " + nonce);
                if (!TextUtils.isEmpty(rule) && !TextUtils.isEmpty(salt)) {
                    StringBuilder sb = new StringBuilder();
                    String saltHash = Md5Utils.md5Hex((salt + ":" + this.deviceId + ":" + nonce).getBytes());
                    // 'h' stands for the hash, 's' for the salt, joined by ':'
                    for (int i = 0; i < rule.length(); i++) {
                        // A character other than 'h' or 's' adds an empty segment but still gets a
                        // separator, so rule "hs" gives saltHash:salt and rule "hxs" gives
                        // saltHash::salt.
                        if ('h' == rule.charAt(i)) {
                            sb.append(saltHash);
                        } else if ('s' == rule.charAt(i)) {
                            sb.append(salt);
                        }
                        if (i < rule.length() - 1) {
                            sb.append(":");
                        }
                    }
                    token = Md5Utils.md5Hex(sb.toString().getBytes());
                }
            }
            // Only freshly built tokens are hashed here, because cached tokens were stored after
            // this step.
            if (!TextUtils.isEmpty(token) && this.authVersion >= 8) {
                token = hashToken(token);
            }
        }
        return token;
    }

    /**
     * Counts failures only for the serial-number algorithm. At StackConfig.minSequence failures it
     * stores the algorithm that reads rule and salt from preferences. From the second failure at
     * version 8 or above it stores version 7, which turns off hashToken. A failure with any other
     * algorithm stores the serial-number algorithm again without counting.
     */
    private void checkAuthFailedCount(AuthState authState, AuthRequest.Algorithm algorithm) {
        if (authState == AuthState.FAILED) {
            Logger3.error("AuthenticateService", "checkAuthFailedCount count = " + failedCount + " with " + algorithm);
            if (algorithm == AuthRequest.Algorithm.MD5_MEIZU) {
                failedCount++;
                if (failedCount >= StackConfig.minSequence) {
                    this.preferences.edit().putInt("algorithm", AuthRequest.Algorithm.MD5_FLYME.getValue()).apply();
                }
                if (this.authVersion >= 8 && failedCount >= 2) {
                    this.authVersion = 7;
                    this.preferences.edit().putInt("auth_version", this.authVersion).apply();
                    return;
                }
                return;
            }
            this.preferences.edit().putInt("algorithm", AuthRequest.Algorithm.MD5_MEIZU.getValue()).apply();
        } else if (authState == AuthState.OK) {
            failedCount = 0;
        }
    }

    private void notifyResult(AuthState authState, String redirectUrl) {
        if (this.callback != null) {
            this.callback.onAuthResult(authState, redirectUrl);
        }
    }

    private void retryAuth(AuthRequest authRequest) {
        Logger3.info("AuthenticateService", "retry auth....");
        // Reuses the p parameter of the request that got 401 or 407, and falls back to "15" when
        // that request carried none.
        Iterator<Param> it = authRequest.other_info.iterator();
        String p = "15";
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Param next = it.next();
            if ("p".equals(next.name)) {
                p = next.value;
                break;
            }
        }
        requestAuth(p);
    }

    private boolean updateCacheFactor(AuthResponse authResponse) {
        boolean changed = false;
        // Rate-limited through FrequencyLimiter under the key registered in onOpen. When the
        // limiter refuses, nothing is stored and false is returned, so the 401 or 407 is reported
        // as a failure and no retry starts.
        if (FrequencyLimiter.tryAcquire(this.cacheFactorKey)) {
            // A factor is stored only when the server sent a non-empty value that differs from the
            // stored one, and any such change makes the result true.
            if (!TextUtils.isEmpty(authResponse.realm) && !authResponse.realm.equals(this.preferences.getString("redirect_realm", ""))) {
                this.preferences.edit().putString("redirect_realm", authResponse.realm).apply();
                changed = true;
            }
            if (!TextUtils.isEmpty(authResponse.nonce) && !authResponse.nonce.equals(this.preferences.getString("redirect_nonce", ""))) {
                this.preferences.edit().putString("redirect_nonce", authResponse.nonce).apply();
                changed = true;
            }
            if (!TextUtils.isEmpty(authResponse.rule) && !authResponse.rule.equals(this.preferences.getString("redirect_rule", ""))) {
                this.preferences.edit().putString("redirect_rule", authResponse.rule).apply();
                changed = true;
            }
            if (!TextUtils.isEmpty(authResponse.salt) && !authResponse.salt.equals(this.preferences.getString("redirect_salt", ""))) {
                this.preferences.edit().putString("redirect_salt", authResponse.salt).apply();
                changed = true;
            }
        }
        Logger3.info("AuthenticateService", "cacheFactor changed " + changed);
        return changed;
    }

    /**
     * Folds the token bytes into a 64-bit polynomial hash that wraps on overflow: "ab" gives
     * 97*31+98 = 3105, which toHex renders as C21 left-padded with zeros to 16 digits.
     */
    private String hashToken(String token) {
        long hash = 0;
        for (byte b : token.getBytes()) {
            hash = (hash * 31) + b;
        }
        return toHex(hash);
    }

    public String toHex(long value) {
        char[] cArr = new char[16];
        // Fills the array from the right, one low nibble per step, using an unsigned shift, so
        // negative values also give exactly 16 digits.
        for (int i = 16 - 1; i >= 0; i--) {
            cArr[i] = Md5Utils.HEX_DIGITS[((int) value) & 15];
            value >>>= 4;
        }
        return new String(cArr);
    }

    @Override // com.meizu.push.connection.ConnectionListener
    public void onOpen() {
        Logger3.info("AuthenticateService", "start");
        // When the stored pre_version is not 9, the version restarts at 9 and any stored downgrade
        // is dropped; otherwise a stored downgrade such as 7 is kept across reconnects.
        this.preVersion = this.preferences.getInt("pre_version", 0);
        if (this.preVersion != 9) {
            this.authVersion = 9;
            this.preferences.edit().remove("auth_version").apply();
            this.preferences.edit().putInt("pre_version", 9).apply();
        } else {
            this.authVersion = this.preferences.getInt("auth_version", 9);
        }
        Logger3.info("AuthenticateService", "mAuthVersion = " + this.authVersion);
        // The limiter key must be registered before any response reaches updateCacheFactor;
        // onClose unregisters it.
        FrequencyLimiter.register(this.cacheFactorKey, 4);
        this.stackManager.addAuthListener(this);
        EventBus.register(this);
    }

    @Override // com.meizu.push.stack.transaction.TransactionService.TransactionListener
    public void onTransactionFinished(Transaction transaction) {
        AuthState authState;
        // Transactions other than AUTH, and states other than COMPLETED or TIMEOUT, are ignored.
        if (transaction.getSignal() == Header.Signal.AUTH) {
            AuthState failedState = AuthState.FAILED;
            if (transaction.getState() == Transaction.TransactionState.COMPLETED) {
                Message response = transaction.getResponse();
                AuthRequest authRequest = (AuthRequest) transaction.getRequest();
                AuthResponse authResponse = (AuthResponse) response;
                String redirectUrl = null;
                // Status 0 fails, 401 and 407 may trigger a retry, 200 succeeds only if the
                // request carried a token, 301 redirects, and any other status fails.
                if (authResponse.status.intValue() != 0) {
                    if (authResponse.status.intValue() == 401 || authResponse.status.intValue() == 407) {
                        // A retry returns without calling the callback or counting a failure, and
                        // the stale token is dropped so that the retry rebuilds it from the new
                        // factors.
                        if (updateCacheFactor(authResponse)) {
                            Logger3.info("AuthenticateService", "algorithm factory changed, remove cached token");
                            this.tokenCache.remove(authRequest.algorithm);
                            retryAuth(authRequest);
                            return;
                        }
                        authState = failedState;
                    } else if (authResponse.status.intValue() != 200) {
                        if (authResponse.status.intValue() == 301) {
                            authState = AuthState.REDIRECT;
                            if (!TextUtils.isEmpty(authResponse.redirect_url)) {
                                redirectUrl = authResponse.redirect_url;
                                Logger3.debug("AuthenticateService", "auth response has a redirect url " + redirectUrl);
                            }
                        } else {
                            authState = failedState;
                        }
                    } else {
                        authState = failedState;
                        AuthRequest sentRequest = (AuthRequest) transaction.getRequest();
                        if (!TextUtils.isEmpty(sentRequest.token)) {
                            // The sent token is cached under its algorithm so later requests skip
                            // rebuilding it.
                            this.tokenCache.put(sentRequest.algorithm, sentRequest.token);
                            authState = AuthState.OK;
                        }
                    }
                } else {
                    authState = failedState;
                }
                // Counting runs before the callback, so the stored algorithm and version already
                // reflect this result when the callback reacts.
                checkAuthFailedCount(authState, authRequest.algorithm);
                notifyResult(authState, redirectUrl);
            } else if (transaction.getState() == Transaction.TransactionState.TIMEOUT) {
                // A timeout is reported without changing the failure count.
                notifyResult(AuthState.TIMEOUT, (String) null);
            }
        }
    }

    /**
     * Synchronized because it replaces the shared requestBuilder. The device id is taken from the
     * app key once and kept, and nothing is sent while it is empty.
     */
    synchronized void requestAuth(String p) {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = this.stackManager.getAppKey();
            if (TextUtils.isEmpty(this.deviceId)) {
                Logger3.error("AuthenticateService", "deviceId is null!");
                return;
            }
        }
        // A fresh builder on every call keeps the token and params of an earlier request out of
        // this one.
        this.requestBuilder = new AuthRequest.Builder();
        this.requestBuilder.uid(this.deviceId);
        // The stored algorithm wins; when none is stored, DAA is used on devices that support it
        // and the serial-number algorithm otherwise.
        AuthRequest.Algorithm algorithm = AuthRequest.Algorithm.fromValue(this.preferences.getInt("algorithm", !DeviceUtils.isDaaSupported() ? AuthRequest.Algorithm.MD5_MEIZU.getValue() : AuthRequest.Algorithm.MD5_DAA.getValue()));
        this.requestBuilder.algorithm(algorithm);
        String token = buildToken(algorithm);
        // Without a token the request still goes out, carrying only uid and algorithm.
        if (!TextUtils.isEmpty(token)) {
            List<Param> params = new ArrayList<>();
            // The token also becomes the shared key for CryptoUtil's keyed ciphers.
            CryptoUtil.setKey(token.getBytes());
            this.requestBuilder.token(token);
            params.add(new Param.Builder().name("p").value(p).build());
            params.add(new Param.Builder().name("n").value(String.valueOf(this.networkEvent.type.value())).build());
            this.requestBuilder.other_info(params);
        }
        Header header = new Header();
        header.setRequest(true);
        header.setSignal(Header.Signal.AUTH);
        header.setVersion(this.authVersion);
        this.transactionService.dispatch(header, null, this.requestBuilder.build());
    }

    @Override // com.meizu.push.connection.ConnectionListener
    public void onClose() {
        Logger3.info("AuthenticateService", "stop");
        EventBus.unregister(this);
        this.stackManager.removeAuthListener(this);
        FrequencyLimiter.unregister(this.cacheFactorKey);
        // Cached tokens are dropped so the next connection builds fresh ones; the static
        // failedCount is kept.
        this.tokenCache.clear();
    }

    @Subscribe
    public void onEvent(NetworkModule.NetworkEvent networkEvent) {
        this.networkEvent = networkEvent;
    }

    @Subscribe
    public void onEvent(RedirectModule.RedirectEvent redirectEvent) {
        this.redirectEvent = redirectEvent;
    }
}
