package com.dortevan.traac.trackers;

import com.dortevan.traac.model.Context;

/**
 * TraacImpl calls this once per tracked event and passes the result to addContext. A null return
 * throws there, because its type is read.
 */
public interface ContextUpdatesProvider {

  /**
   * Provides context updates when requested to do so.
   *
   * @return Context to be tracked with routine analytics data.
   */
  Context generate();

}
