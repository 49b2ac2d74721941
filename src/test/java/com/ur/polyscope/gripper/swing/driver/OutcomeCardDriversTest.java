/*
 * Tests the drivers for the action outcome, success and timeout cards against small Swing views
 * from Views.show. Each test assigns the shared view field, and the @After method wraps it up.
 * Named components take the place of the host's cards. Listeners on them record what the drivers
 * commit, so the assertions check both what a driver reads from a component and the events it
 * fired.
 */
package com.ur.polyscope.gripper.swing.driver;

import static com.ur.polyscope.gripper.swing.driver.ActionOutcomeDriver.SUCCESS_CARD;
import static com.ur.polyscope.gripper.swing.driver.ActionOutcomeDriver.SWITCH_ACTION;
import static com.ur.polyscope.gripper.swing.driver.ActionOutcomeDriver.TIMEOUT;
import static com.ur.polyscope.gripper.swing.driver.Views.named;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.ur.polyscope.valueobjects.Time;
import com.ur.swing.number.NumberField;
import com.ur.util.Waiting;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Test;
import org.netbeans.jemmy.TimeoutExpiredException;

public class OutcomeCardDriversTest {
    private ProgramNodeGripperDriver view;

    @After
    public void wrapUp() {
        // Closes the view so the next test can show its own; ProgramNodeGripperDriverTest shows
        // that a second launch fails while one view is still showing.
        view.wrapUp();
    }

    @Test
    public void switchesActionsAndSetsTheTimeout() {
        List<String> committed = new ArrayList<>();
        // The checkbox answers to SWITCH_ACTION and the number field to TIMEOUT; the field's
        // listener appends its text to committed on each commit.
        view = Views.show(named(SWITCH_ACTION, new JCheckBox("Add action")), field(TIMEOUT, committed));
        ActionOutcomeDriver actions = ActionOutcomeDriver.get();

        assertEquals("Add action", actions.getActionLabel());
        actions.addActions();
        assertTrue(actions.isActionSelected());
        // Adding again while the box is already ticked must throw ActionAlreadyToggled instead of
        // unticking it; removeActions on a cleared box behaves the same way.
        assertThrows(ActionAlreadyToggled.class, actions::addActions);
        actions.removeActions();
        assertFalse(actions.isActionSelected());
        assertThrows(ActionAlreadyToggled.class, actions::removeActions);

        actions.setTimeout(5);
        // The single entry "5" shows the driver committed the typed value exactly once.
        assertEquals("[5]", committed.toString());
    }

    @Test
    public void waitsForGripDetection() {
        JPanel successCard = named(SUCCESS_CARD, new JPanel());
        successCard.setVisible(false);
        view = Views.show(successCard);
        ActionOutcomeDriver actions = ActionOutcomeDriver.get();

        // While the success card is hidden, the wait ends in Jemmy's TimeoutExpiredException.
        assertThrows(TimeoutExpiredException.class, actions::waitForGripDetection);
        // A one-shot Swing timer shows the card after 500 ms on the event thread, so the second
        // wait has to keep polling and return once the card is showing.
        Timer detection = new Timer(500, e -> successCard.setVisible(true));
        detection.setRepeats(false);
        detection.start();
        actions.waitForGripDetection();
        assertTrue(successCard.isShowing());
    }

    @Test
    public void entersThePayloadOfTheSuccessCard() throws Exception {
        List<String> committed = new ArrayList<>();
        NumberField payload = field("payloadInputField.SuccessCard", committed);
        view = Views.show(named(SuccessCardDriver.PAYLOAD_ENABLED_CHECKBOX, new JCheckBox("Payload")), payload);
        SuccessCardDriver successCard = SuccessCardDriver.create();

        successCard.setPayloadEnabled(false);
        // The empty invokeAndWait drains the event queue, so the unticking has been handled before
        // isPayloadEnabled reads the box.
        SwingUtilities.invokeAndWait(() -> { });
        assertFalse(successCard.isPayloadEnabled());
        successCard.setPayloadEnabled(true);
        // Ticking is instead awaited for up to 5 seconds.
        assertTrue(Waiting.until(successCard::isPayloadEnabled, 5, TimeUnit.SECONDS));

        assertTrue(successCard.isPayloadInputFieldEnabled());
        // Disabling the field directly shows that isPayloadInputFieldEnabled reads the field's
        // live state.
        payload.setEnabled(false);
        assertFalse(successCard.isPayloadInputFieldEnabled());

        successCard.enterPayload("2.5");
        successCard.enterPayload("");
        // The empty entry is still committed and is recorded as an empty string after 2.5.
        assertEquals("[2.5, ]", committed.toString());
    }

    @Test
    public void entersTheTimeoutAndShowsABadOneAsAnError() {
        NumberField timeout = named(TIMEOUT, new NumberField(0, 60, 60));
        view = Views.show(timeout);
        TimeoutOutcomeDriver timeoutCard = TimeoutOutcomeDriver.get();

        // The entered "8" must read back as a Time of 8 seconds.
        timeoutCard.enterTimeout("8");
        assertEquals(Time.from(8, Time.Unit.SECONDS), timeoutCard.getTimeout());
        // The test relies on 61 being rejected by this field, which leaves "8" as its text; the
        // following tryEnterTimeout with "9" is expected to fail with an AssertionError.
        timeoutCard.tryEnterTimeout("61");
        assertEquals("8", timeout.getText());
        assertThrows(AssertionError.class, () -> timeoutCard.tryEnterTimeout("9"));
    }

    /**
     * The helper names the field, range 0 to 60, and records its text each time it fires an
     * action.
     */
    private static NumberField field(String name, List<String> committed) {
        NumberField field = named(name, new NumberField(0, 60, 60));
        field.addActionListener(e -> committed.add(field.getText()));
        return field;
    }
}
