package com.minevel.ticketing.proto;

/**
 * Implemented by both ClientSignedData and its Builder, so either can be read through this view. A
 * field never set reads as its default: 0 for timeSlotId and signatureDateTimeUtc.
 */
public interface ClientSignedDataOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string formatVersion = 1;</code>
   * @return The formatVersion.
   */
  java.lang.String getFormatVersion();
  /**
   * <code>string formatVersion = 1;</code>
   * @return The bytes for formatVersion.
   */
  com.google.protobuf.ByteString
      getFormatVersionBytes();

  /**
   * <code>int64 timeSlotId = 2;</code>
   * @return The timeSlotId.
   */
  long getTimeSlotId();

  /**
   * <code>int64 signatureDateTimeUtc = 3;</code>
   * @return The signatureDateTimeUtc.
   */
  long getSignatureDateTimeUtc();

  /**
   * <code>bytes serverData = 4;</code>
   * @return The serverData.
   */
  com.google.protobuf.ByteString getServerData();
}
