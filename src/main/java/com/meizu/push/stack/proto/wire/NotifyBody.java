/*
 * Holds a protobuf message with required string fields app (tag 1) and body (tag 2) and an
 * optional string ext (tag 3), built on Wire's Message base. Decoding fills a Builder tag by tag,
 * keeps unrecognized tags as unknown fields, and ends with build(), which rejects a message
 * missing app or body. Encoding writes the three tags in order, followed by the kept unknown
 * bytes. encodedSize() sums the same parts so the two stay in step.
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

public final class NotifyBody extends Message<NotifyBody, NotifyBody.Builder> {
   public static final ProtoAdapter<NotifyBody> ADAPTER = new NotifyBody.ProtoAdapter_NotifyBody();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_APP = "";
   public static final String DEFAULT_BODY = "";
   public static final String DEFAULT_EXT = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String app;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REQUIRED
   )
   public final String body;
   @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String ext;

   public NotifyBody(String app, String body, String ext) {
      // ByteString.EMPTY means the message carries no unknown fields.
      this(app, body, ext, ByteString.EMPTY);
   }

   public NotifyBody(String app, String body, String ext, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.app = app;
      this.body = body;
      this.ext = ext;
   }

   @Override
   public boolean equals(Object other) {
      if(other != this) {
         if(!(other instanceof NotifyBody)) {
            return false;
         } else {
            NotifyBody that = (NotifyBody)other;
            // app and body are compared with plain equals; ext, the only optional field, goes
            // through Internal.equals so two nulls match.
            return !this.unknownFields().equals(that.unknownFields())?false:(!this.app.equals(that.app)?false:(!this.body.equals(that.body)?false:Internal.equals(this.ext, that.ext)));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // Unknown fields, app, body and ext are folded in with a multiplier of 37, and a null ext
         // adds 0. The result is stored in the inherited hashCode field, so later calls skip the
         // work unless it came out as 0.
         result = ((this.unknownFields().hashCode() * 37 + this.app.hashCode()) * 37 + this.body.hashCode()) * 37 + (this.ext != null?this.ext.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public NotifyBody.Builder newBuilder() {
      NotifyBody.Builder builder = new NotifyBody.Builder();
      builder.app = this.app;
      builder.body = this.body;
      builder.ext = this.ext;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append(", app=").append(this.app);
      builder.append(", body=").append(this.body);
      if(this.ext != null) {
         builder.append(", ext=").append(this.ext);
      }

      // The first ", " separator is replaced by the prefix; for app x, body y and a null ext this
      // gives NotifyBody{app=x, body=y}.
      return builder.replace(0, 2, "NotifyBody{").append('}').toString();
   }

   private static final class ProtoAdapter_NotifyBody extends ProtoAdapter<NotifyBody> {
      public ProtoAdapter_NotifyBody() {
         super(FieldEncoding.LENGTH_DELIMITED, NotifyBody.class);
      }

      @Override
      public NotifyBody decode(ProtoReader reader) throws IOException {
         NotifyBody.Builder builder = new NotifyBody.Builder();

         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            // End of this message's bytes; the token from reader.beginMessage() is handed back before
            // building.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.app(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               builder.body(ProtoAdapter.STRING.decode(reader));
               break;
            case 3:
               // When a tag appears more than once, each call replaces the builder's value, so the
               // last one read is kept.
               builder.ext(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // keep fields this version does not know about
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, NotifyBody notifyBody) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, notifyBody.app);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, notifyBody.body);
         // A null ext writes nothing for tag 3, and its size term below is then 0.
         ProtoAdapter.STRING.encodeWithTag(writer, 3, notifyBody.ext);
         writer.writeBytes(notifyBody.unknownFields());
      }

      @Override
      public int encodedSize(NotifyBody notifyBody) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, notifyBody.app) + ProtoAdapter.STRING.encodedSizeWithTag(2, notifyBody.body) + ProtoAdapter.STRING.encodedSizeWithTag(3, notifyBody.ext) + notifyBody.unknownFields().size();
      }

      @Override
      public NotifyBody redact(NotifyBody notifyBody) {
         // Only unknown fields are cleared; app, body and ext are copied unchanged into the new
         // message.
         NotifyBody.Builder builder = notifyBody.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<NotifyBody, NotifyBody.Builder> {
      public String app;
      public String body;
      public String ext;

      public NotifyBody.Builder app(String app) {
         this.app = app;
         return this;
      }

      public NotifyBody.Builder body(String body) {
         this.body = body;
         return this;
      }

      public NotifyBody.Builder ext(String ext) {
         this.ext = ext;
         return this;
      }

      @Override
      public NotifyBody build() {
         // Both required fields must be non-null. Each value is paired with its field name in the
         // array, so the exception names whichever of app and body is missing.
         if(this.app != null && this.body != null) {
            return new NotifyBody(this.app, this.body, this.ext, this.buildUnknownFields());
         } else {
            throw Internal.missingRequiredFields(new Object[]{this.app, "app", this.body, "body"});
         }
      }
   }
}
