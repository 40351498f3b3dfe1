/*
 * Defines a Wire protobuf control message with a required operation code and an optional opaque
 * byte payload. It also nests two messages: an address made of required ip and port strings, and a
 * group holding a list of such addresses. Each message has a builder that enforces its required
 * fields, and a private adapter exposed as ADAPTER that encodes, sizes, decodes and redacts it.
 * Decoding reads tags until the end of the message and routes known tags to the builder.
 * Unrecognised tags are kept as unknown fields, and encoding writes them back after the known
 * fields, so they survive a round trip.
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

public final class ControlClient extends Message<ControlClient, ControlClient.Builder> {
    /**
     * Passed to every instance through the constructor's super call, so all encoding, sizing and
     * decoding of this type goes through this one adapter.
     */
    public static final ProtoAdapter<ControlClient> ADAPTER = new ProtoAdapter_ControlClient();

    private static final long serialVersionUID = 0L;

    public static final op DEFAULT_OP_CODE = op.change_to_specify_server;

    public static final ByteString DEFAULT_BODY = ByteString.EMPTY;

    /**
     * The builder refuses to build without this field. A number outside the enum is moved into the
     * unknown fields during decoding, which leaves this unset.
     */
    @WireField(tag = 1, adapter = "com.meizu.push.stack.proto.ControlClient$op#ADAPTER", label = WireField.Label.REQUIRED)
    public final op op_code;

    /**
     * May be null, and equals, hashCode and toString each handle that case explicitly.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString body;

    /**
     * Neither constructor checks op_code for null; only Builder.build() enforces the required
     * field.
     */
    public ControlClient(op op_code, ByteString body) {
        this(op_code, body, ByteString.EMPTY);
    }

    public ControlClient(op op_code, ByteString body, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.op_code = op_code;
        this.body = body;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ControlClient)) return false;
        ControlClient o = (ControlClient) other;
        // Unknown fields take part in equality, so two messages with the same op_code and body but
        // different preserved unknown bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && op_code.equals(o.op_code)
                && Internal.equals(body, o.body);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field stays 0 until first computed, and a result that itself
        // comes out as 0 is recomputed on every call. The value is ((unknown*37)+op)*37+body, with
        // a null body contributing 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + op_code.hashCode();
            result = result * 37 + (body != null ? body.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.op_code = op_code;
        builder.body = body;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", op_code=").append(op_code);
        if (body != null) builder.append(", body=").append(body);
        // Every field is written with a leading ", ", and the first two characters are then
        // swapped for the prefix. For example, ", op_code=force_redirect" becomes
        // "ControlClient{op_code=force_redirect}".
        return builder.replace(0, 2, "ControlClient{").append('}').toString();
    }

    /**
     * getValue returns the number written on the wire: 1 for change_to_specify_server and 2 for
     * force_redirect.
     */
    public enum op implements WireEnum {
        change_to_specify_server(1),

        force_redirect(2);

        public static final ProtoAdapter<op> ADAPTER = new ProtoAdapter_op();

        private final int value;

        op(int value) { this.value = value; }

        /**
         * Returns null for any other number, including 0. EnumAdapter reports that as
         * EnumConstantNotFoundException, which ControlClient's decoder catches.
         */
        public static op fromValue(int value) {
            switch (value) {
                case 1: return change_to_specify_server;
                case 2: return force_redirect;
                default: return null;
            }
        }

        @Override
        public int getValue() { return value; }

        /**
         * Reads a varint and maps it through op.fromValue, so the two-entry switch above is the
         * only source of known constants.
         */
        private static final class ProtoAdapter_op extends EnumAdapter<op> {
            ProtoAdapter_op() {
                super(op.class);
            }

            @Override
            protected op fromValue(int value) {
                return op.fromValue(value);
            }
        }
    }

    /**
     * Address of Push Gateway Server
     */
    public static final class Address extends Message<Address, Address.Builder> {
        /**
         * Also used by AddressGroup to encode, size, decode and redact each list element.
         */
        public static final ProtoAdapter<Address> ADAPTER = new ProtoAdapter_Address();

        private static final long serialVersionUID = 0L;

        public static final String DEFAULT_IP = "";

        public static final String DEFAULT_PORT = "";

        @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
        public final String ip;

        /**
         * The port is carried as a string, not a number, and both fields must be present for
         * build() to succeed.
         */
        @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
        public final String port;

        public Address(String ip, String port) {
            this(ip, port, ByteString.EMPTY);
        }

        public Address(String ip, String port, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.ip = ip;
            this.port = port;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Address)) return false;
            Address o = (Address) other;
            // Compares ip and port with equals directly, relying on the non-null values that
            // Builder.build() guarantees.
            return unknownFields().equals(o.unknownFields())
                    && ip.equals(o.ip)
                    && port.equals(o.port);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + ip.hashCode();
                result = result * 37 + port.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.ip = ip;
            builder.port = port;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", ip=").append(ip);
            builder.append(", port=").append(port);
            return builder.replace(0, 2, "Address{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Address, Address.Builder> {
            public String ip;

            public String port;

            public Builder ip(String ip) {
                this.ip = ip;
                return this;
            }

            public Builder port(String port) {
                this.port = port;
                return this;
            }

            @Override
            public Address build() {
                // The thrown error is built from alternating value/name pairs, so it names
                // whichever of ip and port is missing.
                if (ip == null
                        || port == null) {
                    throw Internal.missingRequiredFields(new Object[]{ip, "ip", port, "port"});
                }
                return new Address(ip, port, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_Address extends ProtoAdapter<Address> {
            public ProtoAdapter_Address() {
                super(FieldEncoding.LENGTH_DELIMITED, Address.class);
            }

            @Override
            public Address decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // The token marks this message's bounds in the reader. endMessage(token) after the
                // loop closes that scope, so the two calls must stay paired around the tag loop.
                long token = reader.beginMessage();
                while (true) {
                    // Returns -1 once this message's bytes are used up, which ends the loop.
                    int tag = reader.nextTag();

                    if (tag == -1) {
                        break;
                    }

                    switch (tag) {
                        // A repeated tag 1 or 2 overwrites the earlier value, so the last
                        // occurrence wins.
                        case 1: builder.ip(STRING.decode(reader)); break;
                        case 2: builder.port(STRING.decode(reader)); break;
                        default: {
                            // An unknown tag is read raw with the adapter for its wire encoding
                            // and stored, so encode can re-emit it unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        }
                    }
                }

                reader.endMessage(token);
                // Fails if ip or port never appeared, so a partial address aborts the whole
                // decode, including any enclosing AddressGroup.
                return builder.build();
            }

            @Override
            public void encode(ProtoWriter writer, Address value) throws IOException {
                STRING.encodeWithTag(writer, 1, value.ip);
                STRING.encodeWithTag(writer, 2, value.port);
                // Unknown fields are appended after the known fields as raw bytes already in wire
                // format.
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public int encodedSize(Address value) {
                return STRING.encodedSizeWithTag(1, value.ip)
                        + STRING.encodedSizeWithTag(2, value.port)
                        + value.unknownFields().size();
            }

            @Override
            public Address redact(Address value) {
                // Only unknown fields are dropped; ip and port are kept as they are.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    /**
     * Has no required fields, so an empty group is valid and encodes to nothing apart from unknown
     * fields.
     */
    public static final class AddressGroup extends Message<AddressGroup, AddressGroup.Builder> {
        public static final ProtoAdapter<AddressGroup> ADAPTER = new ProtoAdapter_AddressGroup();

        private static final long serialVersionUID = 0L;

        /**
         * Each group may hold multiple gateway server addresses
         */
        @WireField(tag = 1, adapter = "com.meizu.push.stack.proto.ControlClient$Address#ADAPTER", label = WireField.Label.REPEATED)
        public final List<Address> addrs;

        public AddressGroup(List<Address> addrs) {
            this(addrs, ByteString.EMPTY);
        }

        public AddressGroup(List<Address> addrs, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.addrs = Internal.immutableCopyOf("addrs", addrs);
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof AddressGroup)) return false;
            AddressGroup o = (AddressGroup) other;
            return unknownFields().equals(o.unknownFields())
                    && addrs.equals(o.addrs);
        }

        @Override
        public int hashCode() {
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + addrs.hashCode();
                hashCode = result;
            }
            return result;
        }

        @Override
        public Builder newBuilder() {
            Builder builder = new Builder();
            builder.addrs = Internal.copyOf("addrs", addrs);
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            // With an empty list the buffer is empty, and replace clamps its end to the length,
            // giving "AddressGroup{}".
            if (!addrs.isEmpty()) builder.append(", addrs=").append(addrs);
            return builder.replace(0, 2, "AddressGroup{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<AddressGroup, Builder> {
            public List<Address> addrs;

            public Builder() {
                // Starts with a mutable list so the decoder can append elements to it directly.
                addrs = Internal.newMutableList();
            }

            public Builder addrs(List<Address> addrs) {
                // Rejects null elements and then keeps the given list itself, so the decoder's
                // later add calls would go into the caller's list.
                Internal.checkElementsNotNull(addrs);
                this.addrs = addrs;
                return this;
            }

            @Override
            public AddressGroup build() {
                return new AddressGroup(addrs, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_AddressGroup extends ProtoAdapter<AddressGroup> {
            public ProtoAdapter_AddressGroup() {
                super(FieldEncoding.LENGTH_DELIMITED, AddressGroup.class);
            }

            @Override
            public AddressGroup decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                long token = reader.beginMessage();
                while (true) {
                    int tag = reader.nextTag();

                    if (tag == -1) {
                        break;
                    }

                    switch (tag) {
                        // Each tag 1 occurrence appends one decoded Address, keeping wire order
                        // and duplicates.
                        case 1: builder.addrs.add(Address.ADAPTER.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        }
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }

            @Override
            public void encode(ProtoWriter writer, AddressGroup value) throws IOException {
                // Writes one length-delimited tag 1 record per element, and nothing for an empty
                // list.
                Address.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.addrs);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public int encodedSize(AddressGroup value) {
                // Each element adds a key byte and a length varint around its own size. Two
                // 14-byte addresses give (1+1+14)*2=32.
                return Address.ADAPTER.asRepeated()
                        .encodedSizeWithTag(1, value.addrs)
                        + value.unknownFields().size();
            }

            @Override
            public AddressGroup redact(AddressGroup value) {
                Builder builder = value.newBuilder();
                // Also redacts every element, so unknown fields nested inside the addresses are
                // dropped too.
                Internal.redactElements(builder.addrs, Address.ADAPTER);
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }

    public static final class Builder extends Message.Builder<ControlClient, Builder> {
        public op op_code;

        public ByteString body;

        public Builder op_code(op op_code) {
            this.op_code = op_code;
            return this;
        }

        public Builder body(ByteString body) {
            this.body = body;
            return this;
        }

        @Override
        public ControlClient build() {
            // Only op_code is checked; body may stay null.
            if (op_code == null) {
                throw Internal.missingRequiredFields(new Object[]{op_code, "op_code"});
            }
            return new ControlClient(op_code, body, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ControlClient extends ProtoAdapter<ControlClient> {
        public ProtoAdapter_ControlClient() {
            super(FieldEncoding.LENGTH_DELIMITED, ControlClient.class);
        }

        @Override
        public ControlClient decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();

                if (tag == -1) {
                    break;
                }

                switch (tag) {
                    case 1: {
                        try {
                            // An unrecognised number is kept as a varint unknown field under tag
                            // 1, so re-encoding preserves it. op_code stays null, though, and
                            // build() below then throws unless a later tag 1 carries a known
                            // value.
                            builder.op_code(op.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
                    // The last tag 2 wins if the payload appears more than once.
                    case 2: builder.body(BYTES.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, ControlClient value) throws IOException {
            // op_code is written as a varint of getValue(). For force_redirect with a 3-byte body
            // the encoded size is (1+1)+(1+1+3)=7.
            op.ADAPTER.encodeWithTag(writer, 1, value.op_code);
            BYTES.encodeWithTag(writer, 2, value.body);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(ControlClient value) {
            return op.ADAPTER.encodedSizeWithTag(1, value.op_code)
                    + BYTES.encodedSizeWithTag(2, value.body)
                    + value.unknownFields().size();
        }

        @Override
        public ControlClient redact(ControlClient value) {
            // Keeps op_code and body and discards only the unknown fields, including any
            // unrecognised op number stored during decoding.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
