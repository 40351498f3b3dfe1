/*
 * Defines the protobuf authentication response message: an optional int32 status, five optional
 * strings and repeated Param entries, with its adapter and builder. Unlike the request, no field
 * is required, so build never rejects input, and an empty byte stream decodes to a message whose
 * fields are all null. ADAPTER encodes fields in tag order 1 to 7 followed by any retained unknown
 * bytes. Decoding fills a Builder and keeps unrecognised tags, so they survive being re-encoded.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

/**
 * < Next Id = 8 >
 */
public final class AuthResponse extends Message<AuthResponse, AuthResponse.Builder> {
    /**
     * Shared adapter instance; the constructor hands it to the Message base, and it is used
     * wherever AuthResponse is sized, encoded or decoded.
     */
    public static final ProtoAdapter<AuthResponse> ADAPTER = new ProtoAdapter_AuthResponse();

    public static final String DEFAULT_NONCE = "";

    public static final String DEFAULT_REALM = "";

    public static final String DEFAULT_REDIRECT_URL = "";

    public static final String DEFAULT_RULE = "";

    public static final String DEFAULT_SALT = "";

    /**
     * Declared default for status; the decoder leaves status null when tag 1 is absent rather than
     * substituting this value.
     */
    public static final Integer DEFAULT_STATUS = 0;

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer status;

    /**
     * < Optional >
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nonce;

    /**
     * < Optional >
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String realm;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String redirect_url;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rule;

    /**
     * < Optional >
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String salt;

    @WireField(
            tag = 7,
            adapter = "com.meizu.push.stack.proto.Param#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Param> other_info;

    /**
     * Builds a response with an empty unknown-field payload.
     */
    public AuthResponse(Integer status, String nonce, String realm, String redirect_url, String rule, String salt, List<Param> other_info) {
        this(status, nonce, realm, redirect_url, rule, salt, other_info, ByteString.EMPTY);
    }

    /**
     * Every field, including status, may be null; other_info is stored through
     * Internal.immutableCopyOf rather than as the passed list.
     */
    public AuthResponse(Integer status, String nonce, String realm, String redirect_url, String rule, String salt, List<Param> other_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.status = status;
        this.nonce = nonce;
        this.realm = realm;
        this.redirect_url = redirect_url;
        this.rule = rule;
        this.salt = salt;
        this.other_info = Internal.immutableCopyOf("other_info", other_info);
    }

    /**
     * Every known field is compared null-safely because none is required; unknown fields must also
     * match.
     */
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthResponse)) return false;
        AuthResponse o = (AuthResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(status, o.status)
                && Internal.equals(nonce, o.nonce)
                && Internal.equals(realm, o.realm)
                && Internal.equals(redirect_url, o.redirect_url)
                && Internal.equals(rule, o.rule)
                && Internal.equals(salt, o.salt)
                && other_info.equals(o.other_info);
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not yet computed; each field folds in
     * as result*37 + fieldHash, and a null field contributes 0.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (nonce != null ? nonce.hashCode() : 0);
            result = result * 37 + (realm != null ? realm.hashCode() : 0);
            result = result * 37 + (redirect_url != null ? redirect_url.hashCode() : 0);
            result = result * 37 + (rule != null ? rule.hashCode() : 0);
            result = result * 37 + (salt != null ? salt.hashCode() : 0);
            result = result * 37 + other_info.hashCode();
            hashCode = result;
        }
        return result;
    }

    /**
     * Copies every field into a new Builder, giving it its own mutable copy of other_info plus the
     * unknown fields, so editing the builder never changes this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.status = status;
        builder.nonce = nonce;
        builder.realm = realm;
        builder.redirect_url = redirect_url;
        builder.rule = rule;
        builder.salt = salt;
        builder.other_info = Internal.copyOf("other_info", other_info);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Only non-null fields and a non-empty list are printed. With nothing set, the buffer is
     * empty, and replace(0, 2, …) clamps its end to length 0, giving "AuthResponse{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (status != null) {
            builder.append(", status=").append(status);
        }
        if (nonce != null) {
            builder.append(", nonce=").append(nonce);
        }
        if (realm != null) {
            builder.append(", realm=").append(realm);
        }
        if (redirect_url != null) {
            builder.append(", redirect_url=").append(redirect_url);
        }
        if (rule != null) {
            builder.append(", rule=").append(rule);
        }
        if (salt != null) {
            builder.append(", salt=").append(salt);
        }
        if (!other_info.isEmpty()) {
            builder.append(", other_info=").append(other_info);
        }
        // Replace the leading ", " with the type name
        return builder.replace(0, 2, "AuthResponse{").append('}').toString();
    }

    private static final class ProtoAdapter_AuthResponse extends ProtoAdapter<AuthResponse> {
        public ProtoAdapter_AuthResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthResponse.class);
        }

        /**
         * Adds each tagged field size to the unknown-field byte count; null fields add nothing, so
         * a fully empty response with no unknown bytes has size 0.
         */
        public int encodedSize(AuthResponse value) {
            return ((((((ProtoAdapter.INT32.encodedSizeWithTag(1, value.status) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nonce)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.realm)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.redirect_url)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.rule)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.salt)) + Param.ADAPTER.asRepeated().encodedSizeWithTag(7, value.other_info)) + value.unknownFields().size();
        }

        /**
         * Writes in tag order and then appends retained unknown bytes, so a decoded response
         * re-encodes with those bytes included.
         */
        public void encode(ProtoWriter writer, AuthResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nonce);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.realm);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.redirect_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.rule);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.salt);
            Param.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.other_info);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops over tags until nextTag returns -1, routing each known tag to its builder setter;
         * a scalar tag seen twice keeps its later value.
         */
        public AuthResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Paired with endMessage below to bound this message within the enclosing stream.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.status(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.nonce(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.realm(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.redirect_url(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.rule(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.salt(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        // Each tag 7 occurrence appends one Param in input order.
                        builder.other_info.add(Param.ADAPTER.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept verbatim as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Cannot fail on missing fields, because this type has no required tag.
            return builder.build();
        }

        /**
         * Returns a copy with each Param redacted by its adapter and with unknown fields removed;
         * the status and string fields are copied unchanged.
         */
        public AuthResponse redact(AuthResponse value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.other_info, Param.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, publicly writable holder that decode fills field by field before build creates the
     * immutable message.
     */
    public static final class Builder extends Message.Builder<AuthResponse, Builder> {
        public String nonce;

        public String realm;
        public String redirect_url;
        public String rule;
        public String salt;
        public Integer status;
        public List<Param> other_info;

        /**
         * Starts with an empty mutable list, so decode can add Param entries without any setter
         * call.
         */
        public Builder() {
            other_info = Internal.newMutableList();
        }

        public Builder status(Integer status) {
            this.status = status;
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

        public Builder redirect_url(String redirect_url) {
            this.redirect_url = redirect_url;
            return this;
        }

        public Builder rule(String rule) {
            this.rule = rule;
            return this;
        }

        public Builder salt(String salt) {
            this.salt = salt;
            return this;
        }

        /**
         * Throws on null elements, then stores the given list object directly; it is copied only
         * later, by the constructor inside build.
         */
        public Builder other_info(List<Param> other_info) {
            Internal.checkElementsNotNull(other_info);
            this.other_info = other_info;
            return this;
        }

        /**
         * Passes the unknown fields gathered so far through buildUnknownFields; there is no
         * validation, so every combination of null fields is accepted.
         */
        public AuthResponse build() {
            return new AuthResponse(status, nonce, realm, redirect_url, rule, salt, other_info, super.buildUnknownFields());
        }
    }
}
