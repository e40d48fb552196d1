/*
 * Drives the push core's action and command handling directly, with the core started before each
 * test. One test builds a two-action task and runs it from its first action. The other feeds a
 * server ack payload to the command dispatcher and checks the config field it changes.
 */
package com.igexin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.core.IntentDispatcher;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.action.task.ForwardAction;
import com.igexin.push.core.action.task.RemoveTaskAction;
import com.igexin.push.core.handler.CommandDispatcher;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.message.PayloadAckPacket;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetuiActionsTest {

  @Before
  public void start() {
    GetuiHost.startCore();
  }

  @Test
  public void forwardActionGoesOnToTheNextActionOfTheTask() throws Exception {
    IntentDispatcher dispatcher = IntentDispatcher.getInstance();
    BaseActionBean forward = dispatcher.parseAction(ForwardAction.class, new JSONObject().put("", "1"));
    // Chains forward to the remove action, whose parsed value is "2", so running the task from "1"
    // must reach the remove step.
    forward.setDoActionId("2");
    BaseActionBean remove = dispatcher.parseAction(RemoveTaskAction.class, new JSONObject().put("", "2"));
    PushTaskBean task = new PushTaskBean();
    task.setTaskId("task");
    task.setMessageId("message");
    task.setActionChains(Arrays.asList(forward, remove));
    assertTrue(dispatcher.checkTask(null, task));
    String key = CommandDispatcher.joinKey("task", "message");
    // The task is stored under the key joined from its task and message ids, which are the same
    // pair processAction receives below.
    PushConfig.pendingTasks.put(key, task);

    // The removed key shows that processing went past the forward action to the remove action.
    assertTrue(CommandDispatcher.processAction("task", "message", "1"));

    assertFalse(PushConfig.pendingTasks.containsKey(key));
  }

  @Test
  public void serverAckJsonReachesTheCommandHandlers() {
    // A value other than "" lets the assert below show that the handler overwrote the channel.
    PushConfig.channel = "before";
    PayloadAckPacket ack = new PayloadAckPacket();
    ack.payload = "{\"\":\"\"}";

    CommandDispatcher.getInstance().onEvent(ack);

    assertEquals("", PushConfig.channel);
  }
}
