/*
 * Defines a Wire protobuf message whose repeated list holds Content entries, each pairing a
 * required account string with a required uint32 sequence number. It follows the same pattern as
 * the Message type in this package: immutable values with cached hash codes, builders that check
 * required fields in build(), and private adapters that write fields in tag order followed by
 * preserved unknown-field bytes. Decoding reads the outer list entry by entry through
 * Content.ADAPTER and keeps unrecognized tags so they survive re-encoding.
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
 * Message here is the Wire base class imported above. That single-type import shadows the sibling
 * Message class in this package.
 */
public final class MessageSeq extends Message<MessageSeq, MessageSeq.Builder> {
    /**
     * Nested message that is encoded as one length-delimited record of MessageSeq's repeated field
     * 1.
     */
    public static final class Content extends Message<Content, Content.Builder> {
        private static final long serialVersionUID = 0L;

        public static final ProtoAdapter<Content> ADAPTER = new ProtoAdapter_Content();

        /**
         * These defaults are never substituted by the constructors or the Builder, so an unset
         * field stays null.
         */
        public static final String DEFAULT_ACCOUNT = "";

        public static final Integer DEFAULT_SEQ = 0;

        @WireField(
                tag = 1,
                adapter = "com.squareup.wire.ProtoAdapter#STRING",
                label = WireField.Label.REQUIRED
        )
        public final String account;

        /**
         * 序列号
         */
        @WireField(
                tag = 2,
                adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                label = WireField.Label.REQUIRED
        )
        public final Integer seq;

        /**
         * Stores the values without null checks; only Builder.build() enforces the required
         * fields.
         */
        public Content(String account, Integer seq) {
            this(account, seq, ByteString.EMPTY);
        }

        public Content(String account, Integer seq, ByteString unknownFields) {
            super(ADAPTER, unknownFields);
            this.account = account;
            this.seq = seq;
        }

        @Override
        public boolean equals(Object other) {
            if (other == this) return true;
            if (!(other instanceof Content)) return false;
            Content o = (Content) other;
            // Both fields are required and compared directly, and the unknown-field bytes must
            // match as well.
            return unknownFields().equals(o.unknownFields())
                    && account.equals(o.account)
                    && seq.equals(o.seq); 
        }

        @Override
        public int hashCode() {
            // Zero marks an uncomputed hash; the result is cached in the inherited field after the
            // first call.
            int result = hashCode;
            if (result == 0) {
                result = unknownFields().hashCode();
                result = result * 37 + account.hashCode();
                result = result * 37 + seq.hashCode();
                hashCode = result;
                
            }
            return result;
        }

        @Override
        public Builder newBuilder() {
            // Copies both fields and the unknown bytes, so building without changes gives an equal
            // Content.
            Builder builder = new Builder();
            builder.account = account;
            builder.seq = seq;
            builder.addUnknownFields(unknownFields());
            return builder;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append(", account=").append(account);
            builder.append(", seq=").append(seq);
            // The leading ", " is replaced by the prefix, e.g. account "a" and seq 5 give
            // Content{account=a, seq=5}.
            return builder.replace(0, 2, "Content{").append('}').toString();
        }

        public static final class Builder extends Message.Builder<Content, Builder> {
            public String account;

            public Integer seq;

            public Builder() {
            }

            public Builder account(String account) {
                this.account = account;
                return this;
            }

            public Builder seq(Integer seq) {
                this.seq = seq;
                return this;
            }

            @Override
            public Content build() {
                // A null account or seq throws the exception built by
                // Internal.missingRequiredFields, which names each missing field.
                if (account == null
                        || seq == null) {
                    throw Internal.missingRequiredFields(account, "account",
                            seq, "seq");
                }
                return new Content(account, seq, super.buildUnknownFields());
            }
        }

        private static final class ProtoAdapter_Content extends ProtoAdapter<Content> {
            public ProtoAdapter_Content() {
                // LENGTH_DELIMITED because each Content is embedded as a nested, length-prefixed
                // record.
                super(FieldEncoding.LENGTH_DELIMITED, Content.class);
            }

            @Override
            public int encodedSize(Content value) {
                // Must match what encode writes, because it becomes the length prefix. Example:
                // account "ab" costs 1 tag byte + 1 length byte + 2 bytes = 4, and seq 300 costs 1
                // tag byte + 2 varint bytes = 3, so the total is 7 plus any unknown bytes.
                return ProtoAdapter.STRING.encodedSizeWithTag(1, value.account)
                        + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.seq)
                        + value.unknownFields().size();
            }

            @Override
            public void encode(ProtoWriter writer, Content value) throws IOException {
                ProtoAdapter.STRING.encodeWithTag(writer, 1, value.account);
                // Known fields are written in tag order, and the unknown-field bytes are appended
                // raw after them.
                ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.seq);
                writer.writeBytes(value.unknownFields());
            }

            @Override
            public Content decode(ProtoReader reader) throws IOException {
                Builder builder = new Builder();
                // Opens the nested message bounds. reader.endMessage(token) below must run after the loop
                // to pop them.
                long token = reader.beginMessage();
                for (int tag; (tag = reader.nextTag()) != -1; ) {
                    switch (tag) {
                        case 1: builder.account(ProtoAdapter.STRING.decode(reader)); break;
                        // A later tag-2 entry replaces an earlier one; the UINT32 adapter reads
                        // the varint as an unsigned 32-bit value.
                        case 2: builder.seq(ProtoAdapter.UINT32.decode(reader)); break;
                        default: {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept for re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        }
                    }
                }
                reader.endMessage(token);
                // build() applies the required-field check, so a record without account or seq
                // fails to decode.
                return builder.build();
            }

            @Override
            public Content redact(Content value) {
                // No field is marked redacted, so only the unknown fields are removed.
                Builder builder = value.newBuilder();
                builder.clearUnknownFields();
                return builder.build();
            }
        }
    }
    
    /**
     * content starts as a fresh mutable list so that decode can append entries directly.
     */
    public static final class Builder extends Message.Builder<MessageSeq, Builder> {
        public List<Content> content;

        public Builder() {
            content = Internal.newMutableList();
        }

        public Builder content(List<Content> content) {
            // Throws if any element is null. The list is stored by reference, and the MessageSeq
            // constructor makes the copy.
            Internal.checkElementsNotNull(content);
            this.content = content;
            return this;
        }

        @Override
        public MessageSeq build() {
            // The outer message has no required fields, so an empty list builds.
            return new MessageSeq(content, super.buildUnknownFields());
        }
    }

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<MessageSeq> ADAPTER = new ProtoAdapter_MessageSeq();

    @WireField(
            tag = 1,
            adapter = "com.meizu.push.stack.proto.MessageSeq$Content#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<Content> content;

    public MessageSeq(List<Content> content) {
        this(content, ByteString.EMPTY);
    }

    public MessageSeq(List<Content> content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf snapshots the list, so later changes to the builder's list do
        // not reach this value.
        this.content = Internal.immutableCopyOf("content", content);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MessageSeq)) return false;
        MessageSeq o = (MessageSeq) other;
        return unknownFields().equals(o.unknownFields())
                && content.equals(o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The list hash combines the hash of every Content, so two lists with equal entries in
            // the same order hash alike.
            result = result * 37 + content.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets a mutable copy because the stored list is unmodifiable.
        builder.content = Internal.copyOf("content", content);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is omitted; replace then works on an empty buffer and yields MessageSeq{}.
        if (!content.isEmpty()) builder.append(", content=").append(content);
        return builder.replace(0, 2, "MessageSeq{").append('}').toString();
    }

    private static final class ProtoAdapter_MessageSeq extends ProtoAdapter<MessageSeq> {
        public ProtoAdapter_MessageSeq() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageSeq.class);
        }

        @Override
        public int encodedSize(MessageSeq value) {
            // Each entry is its own tag-1 length-delimited record, so the size is the sum over the
            // entries; an empty list adds 0.
            return Content.ADAPTER.asRepeated().encodedSizeWithTag(1, value.content)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageSeq value) throws IOException {
            Content.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.content);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MessageSeq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record is decoded as one Content and appended in wire order.
                    case 1: builder.content.add(Content.ADAPTER.decode(reader)); break;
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
        public MessageSeq redact(MessageSeq value) {
            Builder builder = value.newBuilder();
            // Redacts every entry, which strips each Content's unknown fields, and then drops the
            // outer unknown fields.
            Internal.redactElements(builder.content, Content.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
