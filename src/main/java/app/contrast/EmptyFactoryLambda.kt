package app.contrast

/**
 * Builds a ContrastSharedViewModel with no arguments; each call returns a new instance.
 */
private class EmptyFactoryLambda : Function0<ContrastSharedViewModel> {
    private object Instance {
        val instance = EmptyFactoryLambda()
    }

    override fun invoke(): ContrastSharedViewModel {
        return ContrastSharedViewModel()
    }
}
