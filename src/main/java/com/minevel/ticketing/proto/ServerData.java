package com.minevel.ticketing.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code ServerData}
 */
public  final class ServerData extends
    com.google.protobuf.GeneratedMessageLite<
        ServerData, ServerData.Builder> implements
    ServerDataOrBuilder {
  private ServerData() {}

  public static final int SERVERDATA_FIELD_NUMBER = 1;
  private com.google.protobuf.ByteString serverData_ = com.google.protobuf.ByteString.EMPTY;
  /**
   * <code>bytes serverData = 1;</code>
   * @return The serverData.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getServerData() {
    return serverData_;
  }
  /**
   * <code>bytes serverData = 1;</code>
   * @param value The serverData to set.
   */
  private void setServerData(com.google.protobuf.ByteString value) {
    java.lang.Class<?> valueClass = value.getClass();
  
    serverData_ = value;
  }
  /**
   * <code>bytes serverData = 1;</code>
   */
  private void clearServerData() {

    serverData_ = getDefaultInstance().getServerData();
  }

  public static ServerData parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerData parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerData parseFrom(
      ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerData parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerData parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static ServerData parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static ServerData parseFrom(InputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static ServerData parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ServerData parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static ServerData parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static ServerData parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static ServerData parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(com.minevel.ticketing.proto.ServerData prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code ServerData}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        com.minevel.ticketing.proto.ServerData, Builder> implements
      com.minevel.ticketing.proto.ServerDataOrBuilder {
    // Construct using com.minevel.ticketing.proto.ServerData.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>bytes serverData = 1;</code>
     * @return The serverData.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getServerData() {
      return instance.getServerData();
    }
    /**
     * <code>bytes serverData = 1;</code>
     * @param value The serverData to set.
     * @return This builder for chaining.
     */
    public Builder setServerData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setServerData(value);
      return this;
    }
    /**
     * <code>bytes serverData = 1;</code>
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
        return new com.minevel.ticketing.proto.ServerData();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "serverData_",
          };
          java.lang.String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<com.minevel.ticketing.proto.ServerData> parser = PARSER;
        if (parser == null) {
          synchronized (com.minevel.ticketing.proto.ServerData.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<com.minevel.ticketing.proto.ServerData>(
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


  private static final com.minevel.ticketing.proto.ServerData DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new ServerData();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      ServerData.class, DEFAULT_INSTANCE);
  }

  public static com.minevel.ticketing.proto.ServerData getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<com.minevel.ticketing.proto.ServerData> PARSER;

  public static com.google.protobuf.Parser<com.minevel.ticketing.proto.ServerData> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
