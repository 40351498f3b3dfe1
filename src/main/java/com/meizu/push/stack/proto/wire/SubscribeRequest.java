/*
 * Encodes a protobuf message holding a repeated string field app (tag 1) and an optional boolean
 * unsub_flag (tag 2), built on Wire's Message base. The Builder keeps a mutable list. The
 * constructor takes an immutable copy of that list, and newBuilder() hands back a fresh mutable
 * copy, so edits to a builder never reach a built message. Decoding appends one string per tag-1
 * entry and keeps unrecognized tags as unknown fields, which encoding writes back after the known
 * ones.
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

public final class SubscribeRequest extends Message<SubscribeRequest, SubscribeRequest.Builder> {
   public static final ProtoAdapter<SubscribeRequest> ADAPTER = new SubscribeRequest.ProtoAdapter_SubscribeRequest();
   private static final long serialVersionUID = 0L;
   /**
    * An absent tag 2 leaves unsub_flag null rather than this false value, and equals() treats null
    * and false as different.
    */
   public static final Boolean DEFAULT_UNSUB_FLAG = Boolean.valueOf(false);
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
   )
   public final List<String> app;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
   )
   public final Boolean unsub_flag;

   public SubscribeRequest(List<String> app, Boolean unsub_flag) {
      this(app, unsub_flag, ByteString.EMPTY);
   }

   public SubscribeRequest(List<String> app, Boolean unsub_flag, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      // Internal.immutableCopyOf copies the list, so later edits to the builder's list do not
      // change this message.
      this.app = Internal.immutableCopyOf("app", app);
      this.unsub_flag = unsub_flag;
   }

   @Override
   public boolean equals(Object other) {
      if(other != this) {
         if(!(other instanceof SubscribeRequest)) {
            return false;
         } else {
            SubscribeRequest that = (SubscribeRequest)other;
            // app is compared by list equality, so order and duplicates matter: [a, b] differs
            // from [b, a].
            return !this.unknownFields().equals(that.unknownFields())?false:(!this.app.equals(that.app)?false:Internal.equals(this.unsub_flag, that.unsub_flag));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // The list's own hashCode is folded in with a multiplier of 37, and a null unsub_flag
         // adds 0; the result is cached unless it is 0.
         result = (this.unknownFields().hashCode() * 37 + this.app.hashCode()) * 37 + (this.unsub_flag != null?this.unsub_flag.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public SubscribeRequest.Builder newBuilder() {
      SubscribeRequest.Builder builder = new SubscribeRequest.Builder();
      // A mutable copy is used so the builder can be appended to without touching this message's
      // immutable list.
      builder.app = Internal.copyOf("app", this.app);
      builder.unsub_flag = this.unsub_flag;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // An empty app list is left out of the text, just like a null unsub_flag.
      if(!this.app.isEmpty()) {
         builder.append(", app=").append(this.app);
      }

      if(this.unsub_flag != null) {
         builder.append(", unsub_flag=").append(this.unsub_flag);
      }

      return builder.replace(0, 2, "SubscribeRequest{").append('}').toString();
   }

   private static final class ProtoAdapter_SubscribeRequest extends ProtoAdapter<SubscribeRequest> {
      public ProtoAdapter_SubscribeRequest() {
         super(FieldEncoding.LENGTH_DELIMITED, SubscribeRequest.class);
      }

      @Override
      public SubscribeRequest decode(ProtoReader reader) throws IOException {
         SubscribeRequest.Builder builder = new SubscribeRequest.Builder();

         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Each tag-1 field adds one element to the builder's list, so three occurrences
               // give a three-element app in wire order.
               builder.app.add(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.unsub_flag(ProtoAdapter.BOOL.decode(reader));
               break;
            default:
               // keep fields this version does not know about
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, SubscribeRequest request) throws IOException {
         // asRepeated() writes each string as its own tag-1 field, and an empty list writes
         // nothing.
         ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, request.app);
         ProtoAdapter.BOOL.encodeWithTag(writer, 2, request.unsub_flag);
         writer.writeBytes(request.unknownFields());
      }

      @Override
      public int encodedSize(SubscribeRequest request) {
         return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, request.app) + ProtoAdapter.BOOL.encodedSizeWithTag(2, request.unsub_flag) + request.unknownFields().size();
      }

      @Override
      public SubscribeRequest redact(SubscribeRequest request) {
         SubscribeRequest.Builder builder = request.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<SubscribeRequest, SubscribeRequest.Builder> {
      /**
       * Starts as an empty mutable list so decode() can append to it directly.
       */
      public List<String> app = Internal.newMutableList();
      public Boolean unsub_flag;

      public SubscribeRequest.Builder app(List<String> app) {
         // Null elements are rejected, but the caller's list itself is stored rather than a copy;
         // build() makes the copy.
         Internal.checkElementsNotNull(app);
         this.app = app;
         return this;
      }

      public SubscribeRequest.Builder unsub_flag(Boolean unsub_flag) {
         this.unsub_flag = unsub_flag;
         return this;
      }

      @Override
      public SubscribeRequest build() {
         // No field is required, so an empty app list and a null unsub_flag build successfully.
         return new SubscribeRequest(this.app, this.unsub_flag, this.buildUnknownFields());
      }
   }
}
