/*
 * Defines a protobuf message with a required string msgid (tag 1) and an optional bytes body (tag
 * 2), built on Wire's Message base class. The nested adapter reads wire bytes tag by tag into a
 * Builder and then calls build(), which refuses a missing msgid. Encoding writes the two tags and
 * then re-emits any unknown fields that decoding kept. Instances are immutable; newBuilder()
 * copies the fields and unknown bytes back into a Builder so a changed copy can be made.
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

public final class NebulaMsg extends Message<NebulaMsg, NebulaMsg.Builder> {
   public static final ProtoAdapter<NebulaMsg> ADAPTER = new NebulaMsg.ProtoAdapter_NebulaMsg();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_MSGID = "";
   public static final ByteString DEFAULT_BODY;
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String msgid;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
   )
   public final ByteString body;

   public NebulaMsg(String msgid, ByteString body) {
      // DEFAULT_BODY, which the static block sets to ByteString.EMPTY, is passed as the
      // unknown-fields argument, so messages made this way carry no extra bytes.
      this(msgid, body, DEFAULT_BODY);
   }

   public NebulaMsg(String msgid, ByteString body, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.msgid = msgid;
      this.body = body;
   }

   @Override
   public boolean equals(Object other) {
      if(other != this) {
         if(!(other instanceof NebulaMsg)) {
            return false;
         } else {
            NebulaMsg that = (NebulaMsg)other;
            // Unknown fields are compared first, then msgid with plain equals, then body through
            // Internal.equals so that two null bodies count as equal.
            return !this.unknownFields().equals(that.unknownFields())?false:(!this.msgid.equals(that.msgid)?false:Internal.equals(this.body, that.body));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
      // result that really is 0 is recomputed on every call; each term is folded in with a
      // multiplier of 37 and a null body adds 0.
      int result = this.hashCode;
      if(result == 0) {
         result = ((this.unknownFields().hashCode() * 37 + this.msgid.hashCode()) * 37 + (this.body != null?this.body.hashCode():0));
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public NebulaMsg.Builder newBuilder() {
      NebulaMsg.Builder builder = new NebulaMsg.Builder();
      builder.msgid = this.msgid;
      builder.body = this.body;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", msgid=").append(this.msgid);
      if(this.body != null) {
         builder.append(", body=").append(this.body);
      }

      // Each field is appended behind a leading ", " and replace(0, 2, ...) swaps that first
      // separator for the class prefix; for msgid "a" and a null body this gives
      // NebulaMsg{msgid=a}.
      return builder.replace(0, 2, "NebulaMsg{").append('}').toString();
   }

   static {
      DEFAULT_BODY = ByteString.EMPTY;
   }

   private static final class ProtoAdapter_NebulaMsg extends ProtoAdapter<NebulaMsg> {
      public ProtoAdapter_NebulaMsg() {
         super(FieldEncoding.LENGTH_DELIMITED, NebulaMsg.class);
      }

      @Override
      public NebulaMsg decode(ProtoReader reader) throws IOException {
         NebulaMsg.Builder builder = new NebulaMsg.Builder();

         long token = reader.beginMessage();
         while(true) {
            // nextTag() returns -1 once this message's bytes are used up; a field that appears
            // twice overwrites the builder's earlier value, so the last one read wins.
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.msgid(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.body(ProtoAdapter.BYTES.decode(reader));
               break;
            default:
               // keep fields this version does not know about
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, NebulaMsg msg) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, msg.msgid);
         ProtoAdapter.BYTES.encodeWithTag(writer, 2, msg.body);
         // Unknown fields go after the known tags so a decode followed by an encode keeps them;
         // encodedSize() must count the same three parts.
         writer.writeBytes(msg.unknownFields());
      }

      @Override
      public int encodedSize(NebulaMsg msg) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, msg.msgid) + ProtoAdapter.BYTES.encodedSizeWithTag(2, msg.body) + msg.unknownFields().size();
      }

      @Override
      public NebulaMsg redact(NebulaMsg msg) {
         // No field is marked redacted, so only the unknown fields are dropped and msgid and body
         // stay as they were.
         NebulaMsg.Builder builder = msg.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<NebulaMsg, NebulaMsg.Builder> {
      public String msgid;
      public ByteString body;

      public Builder msgid(String msgid) {
         this.msgid = msgid;
         return this;
      }

      public Builder body(ByteString body) {
         this.body = body;
         return this;
      }

      @Override
      public NebulaMsg build() {
         // msgid is the only required field; without it build() throws the exception from
         // Internal.missingRequiredFields, which makes decode() fail on input that lacks tag 1.
         if(this.msgid == null) {
            throw Internal.missingRequiredFields(new Object[]{this.msgid, "msgid"});
         } else {
            return new NebulaMsg(this.msgid, this.body, this.buildUnknownFields());
         }
      }
   }
}
