package com.minevel.ticketing.proto;

/**
 * Implemented by ServerData and its Builder; unset serverData reads as ByteString.EMPTY.
 */
public interface ServerDataOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bytes serverData = 1;</code>
   * @return The serverData.
   */
  com.google.protobuf.ByteString getServerData();
}
