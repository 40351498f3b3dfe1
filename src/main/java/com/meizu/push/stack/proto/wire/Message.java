/*
 * Defines a protobuf message for the Wire runtime. A Message carries a repeated list of Content
 * entries plus an optional Flag, and each Content holds a MsgType, an account string, a uint32
 * sequence number and an optional byte body. Builders collect field values, and build() creates
 * the immutable value after checking the required Content fields. The private adapters encode each
 * field with its tag in tag order, then append the preserved unknown-field bytes. They decode by
 * looping over tags until the reader returns -1, so unrecognized tags and enum numbers survive a
 * decode-encode round trip; Message decoding hands each tag-1 record to Content.ADAPTER.
 */
package com.meizu.push.stack.proto.wire;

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
 * Immutable value: the constructor takes its own copy of the content list, and hashCode() caches
 * its result in the inherited hashCode field after the first call.
 */
public final class Message extends com.squareup.wire.Message<Message, Message.Builder> {
    /**
     * 该报文的flag
     */
    public enum Flag implements WireEnum {
        MESSAGE_ACK(1),

        MESSAGE_END(2);

        /**
         * EnumAdapter reads a varint and maps it through fromValue; a null result makes it throw
         * EnumConstantNotFoundException, which the decode methods below catch.
         */
        public static final ProtoAdapter<Flag> ADAPTER = new EnumAdapter<Flag>(Flag.class) {
            @Override
            protected Flag fromValue(int value) {
                return Flag.fromValue(value);
            }
        };

        private final int value;

        private Flag(int value) {
            this.value = value;
        }

        /**
         * Return the constant for {@code value} or null.
         */
        public static Flag fromValue(int value) {
            // Any number other than 1 or 2, for example 3, yields null instead of throwing.
            switch (value) {
                case 1:
                    return MESSAGE_ACK;
                case 2:
                    return MESSAGE_END;
                default:
                    return null;
            }
        }

        @Override
        public int getValue() {
            return value;
        }
    }
    
    /**
     * Nested message that is encoded as one length-delimited record of the outer Message's
     * repeated field 1.
     */
    public static final class Content extends com.squareup.wire.Message<Content, Content.Builder> {
        /**
         * 对应底层内容的几种类型
         */
        public enum MsgType implements WireEnum {
            ePushMessage(0),
            ePresenceMessage(1),
            eSmsMessage(2);

            public static final ProtoAdapter<MsgType> ADAPTER = new EnumAdapter<MsgType>(MsgType.class) {
                @Override
                protected MsgType fromValue(int value) {
                    return MsgType.fromValue(value);
                }
            };

            private final int value;

            private MsgType(int value) {
                this.value = value;
            }

            /**
             * Return the constant for {@code value} or null.
             */
            public static MsgType fromValue(int value) {
                // Only 0, 1 and 2 map to constants; any other number, such as 7, yields null.
                switch (value) {
                    case 0: return ePushMessage;
                    case 1: return ePresenceMessage;
                    case 2: return eSmsMessage;
                    default: return null;
                }
            }

            @Override
            public int getValue() {
                return value;
            }
        }

        private static final long serialVersionUID = 0L;

        public static final ProtoAdapter<Content> ADAPTER = new ProtoAdapter_Content();

        /**
         * These defaults mirror the schema but are never substituted by the constructors or the
         * Builder, so an unset field stays null.
         */
        public static final MsgType DEFAULT_TYPE = MsgType.ePushMessage;

        public static final String DEFAULT_ACCOUNT = "";

        public static final Integer DEFAULT_SEQ = 0;

        public static final ByteString DEFAULT_BODY = ByteString.EMPTY;

        /**
         * 内部报文对应的类型
         */
        @WireField(
                tag = 1,
                adapter = "com.meizu.push.stack.proto.Message$Content$MsgType#ADAPTER",
                label = WireField.Label.REQUIRED
        )
        public final MsgType type;

        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String account;

        /**
         * 序列号
         */
        @WireField(
                tag = 3,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED
        )
        public final Integer seq;

        /**
         * 内容具体
         */
        @WireField(
                tag = 4,
                adapter = "com.squareup.wire.ProtoAdapter#BYTES"
        )
        public final ByteString body;

        /**
         * Stores the values as passed with no null checks; the required-field check happens only
         * in Builder.build().
         */
        public Content(MsgType type, String account, Integer seq, ByteString body) {
            this(type, account, seq, body, ByteString.EMPTY);
        }

        public Content(MsgType type, String account, Integer seq, ByteString body, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.type = type;
            this.account = account;
            this.seq = seq;
            this.body = body;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Content)) return false;
            Content o = (Content) other;
            // type, account and seq are required and compared directly; body is the only optional
            // field, so it goes through Internal.equals, where two nulls match.
            return unknownFields().equals(o.unknownFields())
                    && type.equals(o.type)
                    && account.equals(o.account)
                    && seq.equals(o.seq)
                    && Internal.equals(body, o.body);
        }

        @Override
        public int hashCode() {
            // Zero means the hash has not been computed yet. A result that happens to equal zero
            // is recomputed on each call but stays correct.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + type.hashCode();
                result = result * 37 + account.hashCode();
                result = result * 37 + seq.hashCode();
                result = result * 37 + (body != null ? body.hashCode() : 0);
                hashCode = result;
            }
            return result;
        }

        @Override
        public Builder newBuilder() {
            // Copies every field and the unknown-field bytes, so building without changes gives an
            // equal Content.
            Builder builder = new Builder();
            builder.type = type;
            builder.account = account;
            builder.seq = seq;
            builder.body = body;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", type=").append(type);
            builder.append(", account=").append(account);
            builder.append(", seq=").append(seq);
            if (body != null) builder.append(", body=").append(body);
            // Each part starts with ", ", and replacing the first two characters adds the prefix,
            // e.g. Content{type=ePushMessage, account=a, seq=5}; body is omitted when it is null.
            return builder.replace(0, 2, "Content{").append('}').toString();
        }

        public static final class Builder extends com.squareup.wire.Message.Builder<Content, Builder> {
            public MsgType type;

            public String account;

            public Integer seq;

            public ByteString body;

            public Builder() {
            }

            public Builder type(MsgType type) {
                this.type = type;
                return this;
            }

            public Builder account(String account) {
                this.account = account;
                return this;
            }

            public Builder seq(Integer seq) {
                this.seq = seq;
                return this;
            }

            public Builder body(ByteString body) {
                this.body = body;
                return this;
            }

            @Override
            public Content build() {
                // Only the three REQUIRED fields are checked, and body may stay null; the
                // exception from Internal.missingRequiredFields names each field that is still
                // null.
                if (type == null
                        || account == null
                        || seq == null) {
                    throw Internal.missingRequiredFields(type, "type",
                            account, "account",
                            seq, "seq");
                }
                // buildUnknownFields returns the bytes gathered by addUnknownField during decode
                // or copied in by newBuilder.
                return new Content(type, account, seq, body, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_Content extends ProtoAdapter<Content> {
            public ProtoAdapter_Content() {
                // LENGTH_DELIMITED because a Content is always embedded as a nested,
                // length-prefixed record.
                super(FieldEncoding.LENGTH_DELIMITED, Content.class);
            }

            @Override
            public int encodedSize(Content value) {
                // Must count exactly the fields that encode writes, because this size becomes the
                // length prefix of the nested record; a null value such as an absent body adds 0.
                return MsgType.ADAPTER.encodedSizeWithTag(1, value.type)
                        + ProtoAdapter.STRING.encodedSizeWithTag(2, value.account)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.seq)
                        + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.body)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Content value) throws IOException {
                // Fields are written in tag order, and a null body is skipped. Unknown bytes are
                // appended raw after the known fields.
                MsgType.ADAPTER.encodeWithTag(writer, 1, value.type);
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.account);
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.seq);
                ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.body);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Content decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // The token marks the start of this nested message. The reader is then bounded to
                // its length, and reader.endMessage(token) below closes it again.
                long token = reader.beginMessage();
                // nextTag returns -1 at the end of the bounded region; a repeated tag overwrites
                // the earlier value in the builder.
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: {
                            try {
                                builder.type(MsgType.ADAPTER.decode(reader));
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            }
                            break;
                        }
                        case 2: builder.account(ProtoAdapter.STRING.decode(reader)); break;
                        case 3: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
                        case 4: builder.body(ProtoAdapter.BYTES.decode(reader)); break;
                        default: {
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept, so its bytes are re-emitted on encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        }
                    }
                }
                reader.endMessage(token);
                // Runs the required-field check, so a record lacking type, account or seq fails
                // here.
                return builder.build();
            }

            @Override
            public Content redact(Content value) {
                // No field is marked redacted, so redaction only drops unknown fields and keeps
                // every value.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
    
    /**
     * content starts as a fresh mutable list so that decode can append entries one at a time.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
        public List<Content> content;

        /**
         * 该报文的flag
         */
        public Flag flag;

        public Builder() {
            content = Internal.newMutableList();
        }

        public Builder content(List<Content> content) {
            // Rejects a list that contains null elements. The list is stored by reference, and the
            // Message constructor makes the copy.
            Internal.checkElementsNotNull(content);
            this.content = content;
            return this;
        }

        public Builder flag(Flag flag) {
            this.flag = flag;
            return this;
        }

        @Override
        public Message build() {
            // There is no required-field check here: an empty content list together with a null
            // flag still builds.
            return new Message(content, flag, super.buildUnknownFields());
        }
    }

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<Message> ADAPTER = new ProtoAdapter_Message();

    /**
     * flag is optional and DEFAULT_FLAG is not applied anywhere here, so a message with no tag 2
     * decodes with flag null.
     */
    public static final Flag DEFAULT_FLAG = Flag.MESSAGE_ACK;

    /**
     * 内容列表
     */
    @WireField(
            tag = 1,
            adapter = "com.meizu.push.stack.proto.Message$Content#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Content> content;

    /**
     * 该报文的flag
     */
    @WireField(
            tag = 2,
            adapter = "com.meizu.push.stack.proto.Message$Flag#ADAPTER"
    )
    public final Flag flag;

    public Message(List<Content> content, Flag flag) {
        this(content, flag, ByteString.EMPTY);
    }

    public Message(List<Content> content, Flag flag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf snapshots the list, so later changes to a builder's list do not
        // reach this Message.
        this.content = Internal.immutableCopyOf("content", content);
        this.flag = flag;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Message)) return false;
        Message o = (Message) other;
        return unknownFields().equals(o.unknownFields())
                && content.equals(o.content)
                && Internal.equals(flag, o.flag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + content.hashCode();
            // flag is the only nullable field here, and null contributes 0.
            result = result * 37 + (flag != null ? flag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy because this Message's own list is unmodifiable.
        builder.content = Internal.copyOf("content", content);
        builder.flag = flag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty content list and a null flag are omitted; with both absent, replace works on an
        // empty buffer and yields Message{}.
        if (!content.isEmpty()) builder.append(", content=").append(content);
        if (flag != null) builder.append(", flag=").append(flag);
        return builder.replace(0, 2, "Message{").append('}').toString();
    }

    private static final class ProtoAdapter_Message extends ProtoAdapter<Message> {
        public ProtoAdapter_Message() {
            super(FieldEncoding.LENGTH_DELIMITED, Message.class);
        }

        @Override
        public int encodedSize(Message value) {
            // asRepeated writes each Content as its own tag-1 length-delimited record, so the size
            // is the sum over the entries; an empty list adds 0.
            return Content.ADAPTER.asRepeated().encodedSizeWithTag(1, value.content)
                    + Flag.ADAPTER.encodedSizeWithTag(2, value.flag)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Message value) throws IOException {
            Content.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.content);
            Flag.ADAPTER.encodeWithTag(writer, 2, value.flag);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Message decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record decodes to one Content and is appended, so wire order
                    // becomes list order.
                    case 1: builder.content.add(Content.ADAPTER.decode(reader)); break;
                    case 2: {
                        try {
                            builder.flag(Flag.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    }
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
        public Message redact(Message value) {
            Builder builder = value.newBuilder();
            // Replaces each Content with its redacted form, which also strips that entry's unknown
            // fields.
            Internal.redactElements(builder.content, Content.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
