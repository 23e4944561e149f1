package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code ClientSignedData}
 */
public  final class ClientSignedData extends
    com.google.protobuf.GeneratedMessageLite<
        ClientSignedData, ClientSignedData.Builder> implements
    ClientSignedDataOrBuilder {
  private ClientSignedData() {}

  public static final int FORMATVERSION_FIELD_NUMBER = 1;
  private java.lang.String formatVersion_ = "";
  /**
   * <code>string formatVersion = 1;</code>
   * @return The formatVersion.
   */
  @java.lang.Override
  public java.lang.String getFormatVersion() {
    return formatVersion_;
  }
  /**
   * <code>string formatVersion = 1;</code>
   * @return The bytes for formatVersion.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getFormatVersionBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(formatVersion_);
  }
  /**
   * <code>string formatVersion = 1;</code>
   * @param value The formatVersion to set.
   */
  private void setFormatVersion(
      java.lang.String value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    formatVersion_ = value;
  }
  /**
   * <code>string formatVersion = 1;</code>
   */
  private void clearFormatVersion() {

    formatVersion_ = getDefaultInstance().getFormatVersion();
  }
  /**
   * <code>string formatVersion = 1;</code>
   * @param value The bytes for formatVersion to set.
   */
  private void setFormatVersionBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    formatVersion_ = value.toStringUtf8();
    
  }

  public static final int TIMESLOTID_FIELD_NUMBER = 2;
  private long timeSlotId_;
  /**
   * <code>int64 timeSlotId = 2;</code>
   * @return The timeSlotId.
   */
  @java.lang.Override
  public long getTimeSlotId() {
    return timeSlotId_;
  }
  /**
   * <code>int64 timeSlotId = 2;</code>
   * @param value The timeSlotId to set.
   */
  private void setTimeSlotId(long value) {
    
    timeSlotId_ = value;
  }
  /**
   * <code>int64 timeSlotId = 2;</code>
   */
  private void clearTimeSlotId() {

    timeSlotId_ = 0L;
  }

  public static final int SIGNATUREDATETIMEUTC_FIELD_NUMBER = 3;
  private long signatureDateTimeUtc_;
  /**
   * <code>int64 signatureDateTimeUtc = 3;</code>
   * @return The signatureDateTimeUtc.
   */
  @java.lang.Override
  public long getSignatureDateTimeUtc() {
    return signatureDateTimeUtc_;
  }
  /**
   * <code>int64 signatureDateTimeUtc = 3;</code>
   * @param value The signatureDateTimeUtc to set.
   */
  private void setSignatureDateTimeUtc(long value) {
    
    signatureDateTimeUtc_ = value;
  }
  /**
   * <code>int64 signatureDateTimeUtc = 3;</code>
   */
  private void clearSignatureDateTimeUtc() {

    signatureDateTimeUtc_ = 0L;
  }

  public static final int SERVERDATA_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString serverData_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes serverData = 4;</code>
   * @return The serverData.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getServerData() {
    return serverData_;
  }
  /**
   * <code>bytes serverData = 4;</code>
   * @param value The serverData to set.
   */
  private void setServerData(com.google.protobuf.ByteString value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    serverData_ = value;
  }
  /**
   * <code>bytes serverData = 4;</code>
   */
  private void clearServerData() {

    serverData_ = getDefaultInstance().getServerData();
  }

  public static ClientSignedData parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ClientSignedData parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientSignedData parseFrom(
      ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ClientSignedData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientSignedData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ClientSignedData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ClientSignedData parseFrom(InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ClientSignedData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ClientSignedData parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ClientSignedData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ClientSignedData parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ClientSignedData parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.minevel.ticketing.proto.ClientSignedData prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code ClientSignedData}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.minevel.ticketing.proto.ClientSignedData, Builder> implements
      com.minevel.ticketing.proto.ClientSignedDataOrBuilder {
    // Construct using com.minevel.ticketing.proto.ClientSignedData.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string formatVersion = 1;</code>
     * @return The formatVersion.
     */
    @java.lang.Override
    public java.lang.String getFormatVersion() {
      return instance.getFormatVersion();
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @return The bytes for formatVersion.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getFormatVersionBytes() {
      return instance.getFormatVersionBytes();
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @param value The formatVersion to set.
     * @return This builder for chaining.
     */
    public Builder setFormatVersion(
        java.lang.String value) {
      copyOnWrite();
      instance.setFormatVersion(value);
      return this;
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearFormatVersion() {
      copyOnWrite();
      instance.clearFormatVersion();
      return this;
    }
    /**
     * <code>string formatVersion = 1;</code>
     * @param value The bytes for formatVersion to set.
     * @return This builder for chaining.
     */
    public Builder setFormatVersionBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFormatVersionBytes(value);
      return this;
    }

    /**
     * <code>int64 timeSlotId = 2;</code>
     * @return The timeSlotId.
     */
    @java.lang.Override
    public long getTimeSlotId() {
      return instance.getTimeSlotId();
    }
    /**
     * <code>int64 timeSlotId = 2;</code>
     * @param value The timeSlotId to set.
     * @return This builder for chaining.
     */
    public Builder setTimeSlotId(long value) {
      copyOnWrite();
      instance.setTimeSlotId(value);
      return this;
    }
    /**
     * <code>int64 timeSlotId = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearTimeSlotId() {
      copyOnWrite();
      instance.clearTimeSlotId();
      return this;
    }

    /**
     * <code>int64 signatureDateTimeUtc = 3;</code>
     * @return The signatureDateTimeUtc.
     */
    @java.lang.Override
    public long getSignatureDateTimeUtc() {
      return instance.getSignatureDateTimeUtc();
    }
    /**
     * <code>int64 signatureDateTimeUtc = 3;</code>
     * @param value The signatureDateTimeUtc to set.
     * @return This builder for chaining.
     */
    public Builder setSignatureDateTimeUtc(long value) {
      copyOnWrite();
      instance.setSignatureDateTimeUtc(value);
      return this;
    }
    /**
     * <code>int64 signatureDateTimeUtc = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearSignatureDateTimeUtc() {
      copyOnWrite();
      instance.clearSignatureDateTimeUtc();
      return this;
    }

    /**
     * <code>bytes serverData = 4;</code>
     * @return The serverData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getServerData() {
      return instance.getServerData();
    }
    /**
     * <code>bytes serverData = 4;</code>
     * @param value The serverData to set.
     * @return This builder for chaining.
     */
    public Builder setServerData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setServerData(value);
      return this;
    }
    /**
     * <code>bytes serverData = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearServerData() {
      copyOnWrite();
      instance.clearServerData();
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
        return new com.minevel.ticketing.proto.ClientSignedData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "formatVersion_",
            "timeSlotId_",
            "signatureDateTimeUtc_",
            "serverData_",
          };
          java.lang.String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002\u0003" +
              "\u0003\u0003\u0004\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.minevel.ticketing.proto.ClientSignedData> parser = PARSER;
        if (parser == null) {
          synchronized (com.minevel.ticketing.proto.ClientSignedData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.minevel.ticketing.proto.ClientSignedData>(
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


  private static final com.minevel.ticketing.proto.ClientSignedData DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ClientSignedData();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ClientSignedData.class, DEFAULT_INSTANCE);
  }

  public static com.minevel.ticketing.proto.ClientSignedData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.minevel.ticketing.proto.ClientSignedData> PARSER;

  public static com.google.protobuf.Parser<com.minevel.ticketing.proto.ClientSignedData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
