// Sends a key as "code,modifiers,character" (modifiers: 1 Ctrl, 2 Alt)
function key(e, send) {
	var c = e.key.length == 1 ? e.key : '';
	if (c || [8, 9, 13, 27, 37, 38, 39, 40].includes(e.keyCode)) {
		e.preventDefault();
		send((c ? 0 : e.keyCode) + ',' + (e.ctrlKey + 2 * e.altKey) + ',' + c);
	}
}
// The columns and rows that fit the window
function size() {
	var s = document.body.appendChild(document.createElement('span')), r;
	s.style.font = '14px monospace';
	s.textContent = 'W';
	r = s.getBoundingClientRect();
	s.remove();
	return [innerWidth / r.width | 0, innerHeight / r.height | 0];
}
