package com.minevel.ticketing.proto;

/**
 * Implemented by Stibbarcode and its Builder; unset fields read as ByteString.EMPTY.
 */
public interface StibbarcodeOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>bytes clientSignature = 1;</code>
   * @return The clientSignature.
   */
  com.google.protobuf.ByteString getClientSignature();

  /**
   * <code>bytes clientSignedData = 2;</code>
   * @return The clientSignedData.
   */
  com.google.protobuf.ByteString getClientSignedData();
}
