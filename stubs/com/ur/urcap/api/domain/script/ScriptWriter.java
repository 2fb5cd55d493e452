// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.domain.script;

/** Builds URScript text, one statement a line; lines inside a def or if block are indented. */
public class ScriptWriter {
	private final StringBuilder script = new StringBuilder();
	private int depth;

	public void appendLine(String line) {
		line = line.trim();
		if (line.equals("end")) {
			depth--;
		}
		for (int i = 0; i < depth; i++) {
			script.append("  ");
		}
		script.append(line).append('\n');
		if ((line.startsWith("def ") || line.startsWith("if ")) && line.endsWith(":")) {
			depth++;
		}
	}

	public void assign(String variable, String expression) {
		appendLine(variable + " = " + expression);
	}

	public void sleep(double seconds) {
		appendLine("sleep(" + seconds + ")");
	}

	public void ifCondition(String condition) {
		appendLine("if " + condition + ":");
	}

	public void end() {
		appendLine("end");
	}

	@Override
	public String toString() {
		return script.toString();
	}
}
