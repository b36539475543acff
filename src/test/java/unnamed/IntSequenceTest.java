package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class IntSequenceTest {
	@Test
	public void appendThenResetToMark() {
		IntSequence seq = new IntSequence(new int[] { 1, 2 }).append(new IntSequence(3));
		assertEquals(1, seq.next());
		seq.setMark();
		assertEquals(2, seq.next());
		assertEquals(3, seq.next());
		seq.reset();
		assertEquals(2, seq.next());
	}
}
