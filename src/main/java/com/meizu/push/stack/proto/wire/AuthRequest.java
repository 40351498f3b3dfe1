/*
 * Defines the protobuf authentication request message: an immutable value class with a required
 * uid, optional credential strings, a signing algorithm enum and repeated Param entries, plus its
 * adapter and builder. Messages are made through Builder (or newBuilder on an existing one), whose
 * build call enforces that uid is set. ADAPTER writes fields in tag order and reads them back into
 * a fresh Builder. Tags the class does not recognise, including algorithm numbers outside the
 * enum, are kept as unknown fields, so a decode followed by an encode preserves them.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * < Next Id = 8 >
 */
public final class AuthRequest extends Message<AuthRequest, AuthRequest.Builder> {
    /**
     * The one adapter instance for this type; the constructor passes it to the Message base, and
     * other messages use it to size, encode and decode embedded AuthRequest values.
     */
    public static final ProtoAdapter<AuthRequest> ADAPTER = new ProtoAdapter_AuthRequest();

    /**
     * Declared default for tag 6, which is the enum constant with wire value 0; the builder itself
     * leaves algorithm null when it is not set.
     */
    public static final Algorithm DEFAULT_ALGORITHM = Algorithm.MD5_MEIZU;

    public static final String DEFAULT_NONCE = "";

    public static final String DEFAULT_REALM = "";

    public static final String DEFAULT_TOKEN = "";

    public static final String DEFAULT_UID = "";

    public static final String DEFAULT_USERNAME = "";

    private static final long serialVersionUID = 0L;

    /**
     * < Required >
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String uid;

    /**
     * < Optional >
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String username;

    /**
     * < Optional >
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nonce;

    /**
     * < Optional >
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String realm;

    /**
     * < Optional >
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String token;

    /**
     * < The algorithm used to create signature. Optional >
     */
    @WireField(
            tag = 6,
            adapter = "com.meizu.push.stack.proto.AuthRequest$Algorithm#ADAPTER"
    )
    public final Algorithm algorithm;

    /**
     * < Additional parameters. Optional >
     */
    @WireField(
            tag = 7,
            adapter = "com.meizu.push.stack.proto.Param#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Param> other_info;

    /**
     * Convenience form for hand-built messages that carry no unrecognised tags; it delegates with
     * an empty unknown-field payload.
     */
    public AuthRequest(String uid, String username, String nonce, String realm, String token, Algorithm algorithm, List<Param> other_info) {
        this(uid, username, nonce, realm, token, algorithm, other_info, ByteString.EMPTY);
    }

    /**
     * All fields are assigned as given, with no null check on uid here; the non-null rule for uid
     * is enforced only by Builder.build.
     */
    public AuthRequest(String uid, String username, String nonce, String realm, String token, Algorithm algorithm, List<Param> other_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.username = username;
        this.nonce = nonce;
        this.realm = realm;
        this.token = token;
        this.algorithm = algorithm;
        // The list is passed through Internal.immutableCopyOf rather than stored as given, so
        // callers cannot change other_info after construction.
        this.other_info = Internal.immutableCopyOf("other_info", other_info);
    }

    /**
     * Compares unknown fields first, so two requests with equal known fields but different
     * unrecognised tags are unequal; uid is dereferenced directly because messages built through
     * Builder always have it.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthRequest)) return false;
        AuthRequest o = (AuthRequest) other;
        return unknownFields().equals(o.unknownFields())
                && uid.equals(o.uid)
                && Internal.equals(username, o.username)
                && Internal.equals(nonce, o.nonce)
                && Internal.equals(realm, o.realm)
                && Internal.equals(token, o.token)
                && Internal.equals(algorithm, o.algorithm)
                && other_info.equals(o.other_info);
    }

    /**
     * The hash is cached in the inherited hashCode field, and 0 means not yet computed. A message
     * whose true hash is 0 is therefore recomputed on every call.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 before adding the next field's hash,
            // and a null optional field adds 0. For example, if the unknown-field hash is h, then
            // after uid the value is h*37 + uid.hashCode().
            result = result * 37 + uid.hashCode();
            result = result * 37 + (username != null ? username.hashCode() : 0);
            result = result * 37 + (nonce != null ? nonce.hashCode() : 0);
            result = result * 37 + (realm != null ? realm.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (algorithm != null ? algorithm.hashCode() : 0);
            result = result * 37 + other_info.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * The builder gets a mutable copy of other_info from Internal.copyOf, so adding entries to the
     * builder leaves this message's list unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.username = username;
        builder.nonce = nonce;
        builder.realm = realm;
        builder.token = token;
        builder.algorithm = algorithm;
        builder.other_info = Internal.copyOf("other_info", other_info);
        // Carries the unrecognised tags over so that rebuilding keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * uid is always appended, so the buffer always begins with ", ", which the final replace swaps
     * for the type name; null fields and an empty list are left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uid=").append(uid);
        if (username != null) {
            builder.append(", username=").append(username);
        }
        if (nonce != null) {
            builder.append(", nonce=").append(nonce);
        }
        if (realm != null) {
            builder.append(", realm=").append(realm);
        }
        if (token != null) {
            builder.append(", token=").append(token);
        }
        if (algorithm != null) {
            builder.append(", algorithm=").append(algorithm);
        }
        if (!other_info.isEmpty()) {
            builder.append(", other_info=").append(other_info);
        }
        // Replace the leading ", " with the type name
        return builder.replace(0, 2, "AuthRequest{").append('}').toString();
    }

    /**
     * Signing algorithm carried in tag 6; each constant's number is the varint written on the
     * wire.
     */
    public enum Algorithm implements WireEnum {
        MD5_MEIZU(0),

        MD5_DAA(1),

        MD5_FLYME(2);

        public static final ProtoAdapter<Algorithm> ADAPTER = new ProtoAdapter_Algorithm();

        private final int value;

        Algorithm(int value) {
            this.value = value;
        }

        /**
         * Maps a wire number to its constant, for example 2 gives the third constant.
         */
        public static Algorithm fromValue(int value) {
            switch (value) {
                case 0:
                    return MD5_MEIZU;
                case 1:
                    return MD5_DAA;
                case 2:
                    return MD5_FLYME;
                default:
                    // Any other number yields null, which the enum adapter reports as
                    // EnumConstantNotFoundException; decode catches that exception.
                    return null;
            }
        }

        public int getValue() {
            return value;
        }

        /**
         * Bridges the library's enum decoding to fromValue above.
         */
        private static final class ProtoAdapter_Algorithm extends EnumAdapter<Algorithm> {
            ProtoAdapter_Algorithm() {
                super(Algorithm.class);
            }

            protected Algorithm fromValue(int value) {
                return Algorithm.fromValue(value);
            }
        }
    }

    private static final class ProtoAdapter_AuthRequest extends ProtoAdapter<AuthRequest> {
        public ProtoAdapter_AuthRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthRequest.class);
        }

        /**
         * Sums the tagged size of each field plus the raw unknown-field bytes; a null optional
         * field contributes 0, and the repeated field contributes one tagged entry per list
         * element.
         */
        public int encodedSize(AuthRequest value) {
            return ((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.uid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.username)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nonce)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.realm)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.token)) + Algorithm.ADAPTER.encodedSizeWithTag(6, value.algorithm)) + Param.ADAPTER.asRepeated().encodedSizeWithTag(7, value.other_info)) + value.unknownFields().size();
        }

        /**
         * Writes fields in tag order 1 to 7 and appends the unknown-field bytes last, reproducing
         * tags that this class does not model.
         */
        public void encode(ProtoWriter writer, AuthRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.username);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nonce);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.realm);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.token);
            Algorithm.ADAPTER.encodeWithTag(writer, 6, value.algorithm);
            Param.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.other_info);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag by tag until the reader signals the end, filling a new Builder. A repeated
         * scalar tag overwrites the earlier value, so the last occurrence wins.
         */
        public AuthRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned token must be passed back to endMessage, which closes this message's
            // length-delimited scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.uid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.username(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.nonce(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.realm(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.token(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // An algorithm number outside 0 to 2 is not dropped: it is stored as an
                        // unknown varint under tag 6. For example, a wire value of 7 is kept and
                        // re-encoded unchanged.
                        try {
                            builder.algorithm(Algorithm.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 7:
                        // Each occurrence of tag 7 appends one Param, so list order follows the
                        // order of the input.
                        builder.other_info.add(Param.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with the raw adapter for their wire
                        // encoding and kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws if the input contained no tag 1, because build requires uid.
            return builder.build();
        }

        /**
         * Produces a copy for display in which each Param is redacted through its own adapter and
         * all unknown fields are dropped; the string fields, including token, are kept as they
         * are.
         */
        public AuthRequest redact(AuthRequest value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.other_info, Param.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder used by decode and by callers; its fields are public, and build is where the
     * required uid is checked.
     */
    public static final class Builder extends Message.Builder<AuthRequest, Builder> {
        public String nonce;

        public Algorithm algorithm;
        public String realm;
        public String token;
        public String uid;
        public List<Param> other_info;
        public String username;

        /**
         * Starts with an empty mutable list, so decode can append to other_info directly.
         */
        public Builder() {
            other_info = Internal.newMutableList();
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder nonce(String nonce) {
            this.nonce = nonce;
            return this;
        }

        public Builder realm(String realm) {
            this.realm = realm;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder algorithm(Algorithm algorithm) {
            this.algorithm = algorithm;
            return this;
        }

        /**
         * Rejects null elements, then keeps the caller's list object itself; the copy happens only
         * when build calls the constructor.
         */
        public Builder other_info(List<Param> other_info) {
            Internal.checkElementsNotNull(other_info);
            this.other_info = other_info;
            return this;
        }

        /**
         * A missing uid raises the library's missing-required-fields error naming "uid"; every
         * other field may stay null.
         */
        public AuthRequest build() {
            if (uid == null) {
                throw Internal.missingRequiredFields(new Object[]{uid, "uid"});
            }
            return new AuthRequest(uid, username, nonce, realm, token, algorithm, other_info, super.buildUnknownFields());
        }
    }
}
