package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code Stibbarcode}
 */
public  final class Stibbarcode extends
    com.google.protobuf.GeneratedMessageLite<
        Stibbarcode, Stibbarcode.Builder> implements
    StibbarcodeOrBuilder {
  private Stibbarcode() {}

  public static final int CLIENTSIGNATURE_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString clientSignature_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes clientSignature = 1;</code>
   * @return The clientSignature.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getClientSignature() {
    return clientSignature_;
  }
  /**
   * <code>bytes clientSignature = 1;</code>
   * @param value The clientSignature to set.
   */
  private void setClientSignature(com.google.protobuf.ByteString value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    clientSignature_ = value;
  }
  /**
   * <code>bytes clientSignature = 1;</code>
   */
  private void clearClientSignature() {

    clientSignature_ = getDefaultInstance().getClientSignature();
  }

  public static final int CLIENTSIGNEDDATA_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString clientSignedData_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes clientSignedData = 2;</code>
   * @return The clientSignedData.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getClientSignedData() {
    return clientSignedData_;
  }
  /**
   * <code>bytes clientSignedData = 2;</code>
   * @param value The clientSignedData to set.
   */
  private void setClientSignedData(com.google.protobuf.ByteString value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    clientSignedData_ = value;
  }
  /**
   * <code>bytes clientSignedData = 2;</code>
   */
  private void clearClientSignedData() {

    clientSignedData_ = getDefaultInstance().getClientSignedData();
  }

  public static Stibbarcode parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Stibbarcode parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Stibbarcode parseFrom(
      ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Stibbarcode parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Stibbarcode parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Stibbarcode parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Stibbarcode parseFrom(InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Stibbarcode parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Stibbarcode parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Stibbarcode parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Stibbarcode parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Stibbarcode parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.minevel.ticketing.proto.Stibbarcode prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code Stibbarcode}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.minevel.ticketing.proto.Stibbarcode, Builder> implements
      com.minevel.ticketing.proto.StibbarcodeOrBuilder {
    // Construct using com.minevel.ticketing.proto.Stibbarcode.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes clientSignature = 1;</code>
     * @return The clientSignature.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getClientSignature() {
      return instance.getClientSignature();
    }
    /**
     * <code>bytes clientSignature = 1;</code>
     * @param value The clientSignature to set.
     * @return This builder for chaining.
     */
    public Builder setClientSignature(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClientSignature(value);
      return this;
    }
    /**
     * <code>bytes clientSignature = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearClientSignature() {
      copyOnWrite();
      instance.clearClientSignature();
      return this;
    }
    /**
     * <code>bytes clientSignedData = 2;</code>
     * @return The clientSignedData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getClientSignedData() {
      return instance.getClientSignedData();
    }
    /**
     * <code>bytes clientSignedData = 2;</code>
     * @param value The clientSignedData to set.
     * @return This builder for chaining.
     */
    public Builder setClientSignedData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setClientSignedData(value);
      return this;
    }
    /**
     * <code>bytes clientSignedData = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearClientSignedData() {
      copyOnWrite();
      instance.clearClientSignedData();
      return this;
    }

  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new com.minevel.ticketing.proto.Stibbarcode();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "clientSignature_",
            "clientSignedData_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.minevel.ticketing.proto.Stibbarcode> parser = PARSER;
        if (parser == null) {
          synchronized (com.minevel.ticketing.proto.Stibbarcode.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.minevel.ticketing.proto.Stibbarcode>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final com.minevel.ticketing.proto.Stibbarcode DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Stibbarcode();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Stibbarcode.class, DEFAULT_INSTANCE);
  }

  public static com.minevel.ticketing.proto.Stibbarcode getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.minevel.ticketing.proto.Stibbarcode> PARSER;

  public static com.google.protobuf.Parser<com.minevel.ticketing.proto.Stibbarcode> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
