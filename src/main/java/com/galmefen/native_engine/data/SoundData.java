/*
 * Holds audio bytes, their frequency and a format decoded once in the constructor from an integer
 * code.
 */
package com.galmefen.native_engine.data;

public class SoundData
{
  final byte[] data;
  final int frequency;
  final SoundFormat format;

  public SoundData(byte[] data, int frequency, int type)
  {
    // The array is kept as passed, and getData returns that same array, so every holder shares it.
    this.data = data;
    this.frequency = frequency;
    this.format = SoundFormat.fromCode(type);
  }

  public byte[] getData()
  {
    return data;
  }

  public SoundFormat getFormat()
  {
    return format;
  }

  public int getFrequency()
  {
    return frequency;
  }
}
