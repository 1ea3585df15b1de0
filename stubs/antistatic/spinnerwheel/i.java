// Stand-in for the antistatic spinnerwheel widget: the listener told when a change of the
// current item starts (a) and ends (b).
package antistatic.spinnerwheel;

public interface i {
	void a(AbstractWheel wheel);

	void b(AbstractWheel wheel);
}
