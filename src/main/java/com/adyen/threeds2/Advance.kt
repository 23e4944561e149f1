/*
 * Index steps of the string decoders' block loops. Each block holds two chars, so a step moves
 * the next state's index two places past the current one. No text is touched here.
 */
package com.adyen.threeds2

import atd.cipher.CharPairState
import atd.cursor.ChunkCursor
import atd.decoding.BlockDecodeState
import atd.decoding.BlockIndex
import atd.strings.BlockCipherState
import cipher.state.PairCipherState
import cipher.support.CipherCursor

fun advance(current: BlockCipherState, next: BlockCipherState) {
    next.index = current.index + 2
}

fun advanceBlock(current: BlockIndex, next: BlockIndex) {
    next.index = current.index + 2
}

fun advanceBlock(current: atd.decoding.BlockCursor, next: atd.decoding.BlockCursor) {
    next.index = current.index + 2
}

fun advanceBlockCursor(current: atd.strings.BlockCursor, next: atd.strings.BlockCursor) {
    next.index = current.index + 2
}

fun advanceBlockIndex(current: BlockDecodeState, next: BlockDecodeState) {
    next.index = current.index + 2
}

fun advanceChunk(current: ChunkCursor, next: ChunkCursor) {
    next.index = current.index + 2
}

fun advanceCipherIndex(current: CipherCursor, next: CipherCursor) {
    next.index = current.index + 2
}

fun advanceCursor(current: decoding.state.PairCursor, next: decoding.state.PairCursor) {
    next.index = current.index + 2
}

fun advancePair(current: atd.decoding.PairCursor, next: atd.decoding.PairCursor) {
    next.index = current.index + 2
}

fun advancePairIndex(current: CharPairState, next: CharPairState) {
    next.index = current.index + 2
}

fun advancePairCipher(current: PairCipherState, next: PairCipherState) {
    next.index = current.index + 2
}
