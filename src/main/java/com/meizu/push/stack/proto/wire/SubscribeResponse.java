/*
 * Defines a protobuf message, built with the Wire library, that carries a required status code, a
 * repeated list of nested Content entries and an optional unsubscribe flag. Instances are
 * immutable: they are created through the nested Builder or by decoding, and newBuilder copies one
 * back into a Builder for edits. The private adapters turn messages into protobuf wire bytes and
 * back. Tags the adapters do not know are kept as unknown fields, so they survive a decode and
 * re-encode.
 */
package com.meizu.push.stack.proto.wire;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class SubscribeResponse extends Message<SubscribeResponse, SubscribeResponse.Builder> {

  /**
   * Shared codec for this type; the superclass constructor receives it, so every instance can
   * serialize itself through it.
   */
  public static final ProtoAdapter<SubscribeResponse> ADAPTER = new ProtoAdapter_SubscribeResponse();

  private static final long serialVersionUID = 0L;

  /**
   * Neither decode nor build substitutes these defaults; a missing optional field stays null.
   */
  public static final Integer DEFAULT_STATUS = 0;

  public static final Boolean DEFAULT_UNSUB_FLAG = false;

  /**
   * Required: build throws if it is null, and equals and hashCode read it without a null check.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer status;

  /**
   * Repeated field; an empty list is written as no bytes at all.
   */
  @WireField(
      tag = 2,
      adapter = "com.meizu.push.stack.proto.SubscribeResponse$Content#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Content> content;

  /**
   * Optional; null when the tag was absent from the decoded bytes.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean unsub_flag;

  public SubscribeResponse(Integer status, List<Content> content, Boolean unsub_flag) {
    this(status, content, unsub_flag, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the raw bytes of unrecognized tags, so re-encoding reproduces them.
   */
  public SubscribeResponse(Integer status, List<Content> content, Boolean unsub_flag, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.status = status;
    // An immutable copy, so later changes to the list a Builder passed in cannot change this
    // message.
    this.content = Internal.immutableCopyOf("content", content);
    this.unsub_flag = unsub_flag;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubscribeResponse)) return false;
    SubscribeResponse o = (SubscribeResponse) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && status.equals(o.status)
        && content.equals(o.content)
        && Internal.equals(unsub_flag, o.unsub_flag);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means "not computed yet"; a message whose real hash is 0 is recomputed
    // on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + status.hashCode();
      result = result * 37 + content.hashCode();
      result = result * 37 + (unsub_flag != null ? unsub_flag.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.status = status;
    // The builder gets its own mutable copy, so adding entries to it leaves this message
    // unchanged.
    builder.content = Internal.copyOf("content", content);
    builder.unsub_flag = unsub_flag;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each part starts with ", " and the first two characters are then replaced by the header;
    // status is always appended, so that prefix is always present (status 0 alone gives
    // "SubscribeResponse{status=0}").
    builder.append(", status=").append(status);
    if (!content.isEmpty()) builder.append(", content=").append(content);
    if (unsub_flag != null) builder.append(", unsub_flag=").append(unsub_flag);
    return builder.replace(0, 2, "SubscribeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubscribeResponse, Builder> {
    public Integer status;

    public List<Content> content;

    public Boolean unsub_flag;

    /**
     * The list starts empty and mutable so decode can append entries one by one.
     */
    public Builder() {
      content = Internal.newMutableList();
    }

    /**
     * required int32 status = 1;
     */
    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    /**
     * repeated .com.meizu.push.stack.proto.SubscribeResponse.Content content = 2;
     */
    public Builder content(List<Content> content) {
      // Rejects null elements but keeps the caller's list as is; the copy is made only when build
      // runs.
      Internal.checkElementsNotNull(content);
      this.content = content;
      return this;
    }

    /**
     * optional bool unsub_flag = 3;
     */
    public Builder unsub_flag(Boolean unsub_flag) {
      this.unsub_flag = unsub_flag;
      return this;
    }

    @Override
    public SubscribeResponse build() {
      // Enforces the required tag 1, so decoding bytes without a status fails here.
      if (status == null) {
        throw Internal.missingRequiredFields(status, "status");
      }
      return new SubscribeResponse(status, content, unsub_flag, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubscribeResponse extends ProtoAdapter<SubscribeResponse> {
    public ProtoAdapter_SubscribeResponse() {
      // Messages are written length-delimited when nested inside other messages.
      super(FieldEncoding.LENGTH_DELIMITED, SubscribeResponse.class);
    }

    @Override
    public int encodedSize(SubscribeResponse value) {
      // The size must equal what encode writes: the same three tags plus the raw unknown bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.status)
          + Content.ADAPTER.asRepeated().encodedSizeWithTag(2, value.content)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.unsub_flag)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubscribeResponse value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
      Content.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.content);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.unsub_flag);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubscribeResponse redact(SubscribeResponse value) {
      Builder builder = value.newBuilder();
      // Each Content entry is redacted through its own adapter; the unknown fields of this message
      // are then dropped.
      Internal.redactElements(builder.content, Content.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }

    @Override
    public SubscribeResponse decode(ProtoReader reader) throws IOException {
      // Reads tags until nextTag returns -1. A repeated tag 2 appends one entry for each
      // occurrence, and a repeated scalar tag keeps its last value. Any other tag is stored as an
      // unknown field with its own encoding.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      int tag;
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.content.add(Content.ADAPTER.decode(reader)); break;
          case 3: builder.unsub_flag(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
          }
        }
      }
      // Closes the nested message scope opened by beginMessage, using the token it returned.
      reader.endMessage(token);
      return builder.build();
    }
  }

  /**
   * One per-app entry of the response, with status, app and pushid all optional, so its build
   * never throws.
   */
  public static final class Content extends Message<Content, Content.Builder> {

    public static final ProtoAdapter<Content> ADAPTER = new ProtoAdapter_Content();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_STATUS = 0;

    public static final String DEFAULT_APP = "";

    public static final String DEFAULT_PUSHID = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer status;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String app;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String pushid;

    public Content(Integer status, String app, String pushid) {
      this(status, app, pushid, ByteString.EMPTY);
    }

    /**
     * Same unknown-field handling as the outer message.
     */
    public Content(Integer status, String app, String pushid, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.status = status;
      this.app = app;
      this.pushid = pushid;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof Content)) return false;
      Content o = (Content) other;
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(status, o.status)
          && Internal.equals(app, o.app)
          && Internal.equals(pushid, o.pushid);
    }

    @Override
    public int hashCode() {
      // Same lazy hash cache as the outer message, with each null field counted as 0.
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (status != null ? status.hashCode() : 0);
        result = result * 37 + (app != null ? app.hashCode() : 0);
        result = result * 37 + (pushid != null ? pushid.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.status = status;
      builder.app = app;
      builder.pushid = pushid;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (status != null) builder.append(", status=").append(status);
      if (app != null) builder.append(", app=").append(app);
      if (pushid != null) builder.append(", pushid=").append(pushid);
      // If every field is null, the buffer is empty and the replace still works, giving
      // "Content{}".
      return builder.replace(0, 2, "Content{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Content, Builder> {
      public Integer status;

      public String app;

      public String pushid;

      public Builder() {
      }

      public Builder status(Integer status) {
        this.status = status;
        return this;
      }

      public Builder app(String app) {
        this.app = app;
        return this;
      }

      public Builder pushid(String pushid) {
        this.pushid = pushid;
        return this;
      }

      @Override
      public Content build() {
        // No required fields, so any combination of nulls builds.
        return new Content(status, app, pushid, super.buildUnknownFields());
      }
    }

    private static final class ProtoAdapter_Content extends ProtoAdapter<Content> {
      public ProtoAdapter_Content() {
        super(FieldEncoding.LENGTH_DELIMITED, Content.class);
      }

      @Override
      public int encodedSize(Content value) {
        return ProtoAdapter.INT32.encodedSizeWithTag(1, value.status)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.pushid)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, Content value) throws IOException {
        ProtoAdapter.INT32.encodeWithTag(writer, 1, value.status);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.pushid);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public Content redact(Content value) {
        // Content has no fields marked for redaction, so redacting only drops the unknown fields.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }

      @Override
      public Content decode(ProtoReader reader) throws IOException {
        // Same tag loop as the outer decode; unknown tags are kept with the encoding reported by
        // peekFieldEncoding.
        Builder builder = new Builder();
        long token = reader.beginMessage();
        int tag;
        while ((tag = reader.nextTag()) != -1) {
          switch (tag) {
            case 1: builder.status(ProtoAdapter.INT32.decode(reader)); break;
            case 2: builder.app(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.pushid(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              FieldEncoding fieldEncoding = reader.peekFieldEncoding();
              builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            }
          }
        }
        reader.endMessage(token);
        return builder.build();
      }
    }
  }
}
