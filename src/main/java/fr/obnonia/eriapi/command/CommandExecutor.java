package fr.obnonia.eriapi.command;

/**
 * Executor interface for command execution.
 * Functional interface — usable as lambda.
 */
@FunctionalInterface
public interface CommandExecutor {
    /**
     * Execute the command.
     * @param ctx Parsed command context (args, sender, server)
     * @return Execution result
     * @throws Exception If execution fails
     */
    int execute(CommandContext ctx) throws Exception;
}
