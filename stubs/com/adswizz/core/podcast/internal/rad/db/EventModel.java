// Stand-in for the audio-ad SDK's EventModel entity (not served by any registry): holds one
// row of the events table for rad.RadSessionEventDaoImpl, under the getter names it calls.
package com.adswizz.core.podcast.internal.rad.db;

public final class EventModel {
  private final int id;
  private final String sessionId;
  private final String trackingUrl;
  private final String eventTime;
  private final long triggerTimestamp;
  private final String topLevelParams;
  private final String customParams;
  private final long lockedTimestamp;

  public EventModel(int id, String sessionId, String trackingUrl, String eventTime,
      long triggerTimestamp, String topLevelParams, String customParams, long lockedTimestamp) {
    this.id = id;
    this.sessionId = sessionId;
    this.trackingUrl = trackingUrl;
    this.eventTime = eventTime;
    this.triggerTimestamp = triggerTimestamp;
    this.topLevelParams = topLevelParams;
    this.customParams = customParams;
    this.lockedTimestamp = lockedTimestamp;
  }

  public String a() {
    return eventTime;
  }

  public int b() {
    return id;
  }

  public long c() {
    return lockedTimestamp;
  }

  public String d() {
    return customParams;
  }

  public String e() {
    return sessionId;
  }

  public String f() {
    return topLevelParams;
  }

  public String g() {
    return trackingUrl;
  }

  public long h() {
    return triggerTimestamp;
  }
}
