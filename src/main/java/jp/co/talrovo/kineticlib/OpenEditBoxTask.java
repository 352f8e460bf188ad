package jp.co.talrovo.kineticlib;

class OpenEditBoxTask implements Runnable {
	final KineticJavaInterface owner;
    private final String first;
    private final String second;
    private final String third;
    private final String fourth;
    private final String fifth;
    private final String sixth;
	OpenEditBoxTask(KineticJavaInterface i_owner, final String i_first, final String i_second, final String i_third, final String i_fourth, final String i_fifth, final String i_sixth) {
		owner = i_owner;
		first = i_first;
		second = i_second;
		third = i_third;
		fourth = i_fourth;
		fifth = i_fifth;
		sixth = i_sixth;
	}
	@Override
	public void run() {
		// The six strings go to showEditDialog in the order given to the constructor, so reordering
		// fields or parameters changes which dialog argument each fills.
		owner.KINETIC.showEditDialog(first, second, third, fourth, fifth, sixth);
	}
}
