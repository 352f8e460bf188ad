/*
 * Marker interface for update events; it adds no methods to EventListener.
 */
package jp.co.talrovo.vamarketlib.listener;

import java.util.EventListener;

public interface UpdateEventListener extends EventListener
{
}
