/*
 * Represents a protobuf message with two optional string fields, name (tag 1) and value (tag 2),
 * built on Wire's Message base. Neither field is required, so build() never rejects a message, and
 * name or value may be null after decoding. The adapter decodes tag by tag into a Builder and
 * keeps unknown tags. When encoding, it writes those unknown tags back after the known fields.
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

public final class Param extends Message<Param, Param.Builder> {
   public static final ProtoAdapter<Param> ADAPTER = new Param.ProtoAdapter_Param();
   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_NAME = "";
   public static final String DEFAULT_VALUE = "";
   @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String name;
   @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
   )
   public final String value;

   public Param(String name, String value) {
      this(name, value, ByteString.EMPTY);
   }

   public Param(String name, String value, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.name = name;
      this.value = value;
   }

   @Override
   public boolean equals(Object other) {
      if(other != this) {
         if(!(other instanceof Param)) {
            return false;
         } else {
            Param that = (Param)other;
            // Both fields are optional, so each is compared with Internal.equals, which treats two
            // nulls as equal.
            return !this.unknownFields().equals(that.unknownFields())?false:(!Internal.equals(this.name, that.name)?false:Internal.equals(this.value, that.value));
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         // A null name or value contributes 0 to the sum. The value is cached in the inherited
         // hashCode field unless it comes out as 0.
         result = (this.unknownFields().hashCode() * 37 + (this.name != null?this.name.hashCode():0)) * 37 + (this.value != null?this.value.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   @Override
   public Param.Builder newBuilder() {
      Param.Builder builder = new Param.Builder();
      builder.name = this.name;
      builder.value = this.value;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.name != null) {
         builder.append(", name=").append(this.name);
      }

      if(this.value != null) {
         builder.append(", value=").append(this.value);
      }

      // If both fields are null, nothing was appended; StringBuilder.replace clamps the end index
      // to the length, so the result is just Param{}.
      return builder.replace(0, 2, "Param{").append('}').toString();
   }

   private static final class ProtoAdapter_Param extends ProtoAdapter<Param> {
      public ProtoAdapter_Param() {
         super(FieldEncoding.LENGTH_DELIMITED, Param.class);
      }

      @Override
      public Param decode(ProtoReader reader) throws IOException {
         Param.Builder builder = new Param.Builder();

         // The token marks this message's region and must be passed back to reader.endMessage() when tag -1
         // ends it.
         long token = reader.beginMessage();
         while(true) {
            int tag = reader.nextTag();
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch(tag) {
            case 1:
               builder.name(ProtoAdapter.STRING.decode(reader));
               break;
            case 2:
               // A repeated tag overwrites the earlier value, so the last one read is kept.
               builder.value(ProtoAdapter.STRING.decode(reader));
               break;
            default:
               // keep fields this version does not know about
               FieldEncoding fieldEncoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, Param param) throws IOException {
         ProtoAdapter.STRING.encodeWithTag(writer, 1, param.name);
         // encodeWithTag skips null values, so a Param with both fields null encodes to just its
         // unknown-field bytes.
         ProtoAdapter.STRING.encodeWithTag(writer, 2, param.value);
         writer.writeBytes(param.unknownFields());
      }

      @Override
      public int encodedSize(Param param) {
         return ProtoAdapter.STRING.encodedSizeWithTag(1, param.name) + ProtoAdapter.STRING.encodedSizeWithTag(2, param.value) + param.unknownFields().size();
      }

      @Override
      public Param redact(Param param) {
         // Only unknown fields are dropped; name and value are kept as they are.
         Param.Builder builder = param.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<Param, Param.Builder> {
      public String name;
      public String value;

      public Param.Builder name(String name) {
         this.name = name;
         return this;
      }

      public Param.Builder value(String value) {
         this.value = value;
         return this;
      }

      @Override
      public Param build() {
         // No required-field check is made here, so null name and value pass straight to the
         // constructor.
         return new Param(this.name, this.value, this.buildUnknownFields());
      }
   }
}
