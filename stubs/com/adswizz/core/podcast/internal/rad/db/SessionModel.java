// Stand-in for the audio-ad SDK's SessionModel entity (not served by any registry): holds one
// row of the sessions table for rad.RadSessionEventDaoImpl, under the getter names it calls.
package com.adswizz.core.podcast.internal.rad.db;

public final class SessionModel {
  private final String podcastUrl;
  private final String sessionId;
  private final long timestamp;
  private final long lastread;

  public SessionModel(String podcastUrl, String sessionId, long timestamp, long lastread) {
    this.podcastUrl = podcastUrl;
    this.sessionId = sessionId;
    this.timestamp = timestamp;
    this.lastread = lastread;
  }

  public long a() {
    return lastread;
  }

  public String b() {
    return podcastUrl;
  }

  public String c() {
    return sessionId;
  }

  public long d() {
    return timestamp;
  }
}
